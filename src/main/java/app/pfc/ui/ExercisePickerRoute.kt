/*
 * Shows the exercise picker and hands its multi-selection back to the calling screen.
 */
package app.pfc.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.pfc.ui.feature.prescription.ExercisePickerScreen

/**
 * The composable destination that shows [ExercisePickerScreen].
 */
class ExercisePickerRoute(
    val nav: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        ExercisePickerScreen(
            onBack = { nav.popBackStack() },
            onMultiPicked = { jsonArray ->
                nav.previousBackStackEntry?.savedStateHandle?.set("picked_exercises", jsonArray)
                nav.popBackStack()
            },
        )
    }
}
