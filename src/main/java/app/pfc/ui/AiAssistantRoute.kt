/*
 * Renders the assistant screen for a student id read from the back-stack entry; back and close
 * both just pop the navigation stack.
 */
package app.pfc.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.pfc.ui.feature.ai.AiAssistantScreen

class AiAssistantRoute(
  private val nav: NavHostController,
) {
  @Composable
  operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
    // A missing arguments bundle or key gives an empty id, never null.
    val studentId = entry.arguments?.getString("studentId").orEmpty()

    AiAssistantScreen(
      studentId = studentId,
      onBack = { nav.popBackStack() },
      onClose = { nav.popBackStack() },
    )
  }
}
