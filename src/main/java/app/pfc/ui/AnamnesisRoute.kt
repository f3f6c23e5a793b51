/*
 * Shows the anamnesis screen for the studentId taken from the back-stack entry; going back pops
 * the back stack.
 */
package app.pfc.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.pfc.ui.feature.anamnesis.AnamnesisScreen

/**
 * The composable destination that shows [AnamnesisScreen].
 */
class AnamnesisRoute(
    val nav: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // A missing arguments bundle or key yields an empty string, never null.
        val sid =
            entry.arguments?.getString("studentId").orEmpty()
        AnamnesisScreen(studentId = sid, onBack = { nav.popBackStack() })
    }
}
