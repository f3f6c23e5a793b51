/*
 * Shows the assessment screen for the student id carried by the back-stack entry, and returns by
 * popping the navigation stack.
 */
package app.pfc.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.pfc.ui.feature.assessment.AssessmentScreen

class AssessmentRoute(private val nav: NavHostController) {
  @Composable operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
    // An absent arguments bundle or key becomes an empty string.
    val studentId = entry.arguments?.getString("studentId").orEmpty()
    AssessmentScreen(studentId = studentId, onBack = { nav.popBackStack() })
  }
}
