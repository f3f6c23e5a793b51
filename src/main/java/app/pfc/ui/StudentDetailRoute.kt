/*
 * Hosts the student detail screen, turning its four open actions into navigation to routes that
 * carry the same student id.
 */
package app.pfc.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.pfc.ui.feature.students.StudentDetailScreen

class StudentDetailRoute(private val nav: NavHostController) {
  @Composable operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
    // Read once, empty when absent, and interpolated into all four destination routes below.
    val id = entry.arguments?.getString("studentId").orEmpty()

    StudentDetailScreen(
      studentId = id,
      onBack = { nav.popBackStack() },

      onOpenAnamnese = {
        nav.navigate("anamnese/$id")
      },

      onOpenAssessment = {
        nav.navigate("avaliacao/$id")
      },

      onOpenPrescription = {
        nav.navigate("prescricao/$id")
      },

      onOpenAssistant = {
        nav.navigate("ia/$id")
      },
    )
  }
}
