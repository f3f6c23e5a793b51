/*
 * Shows the routine builder for the student named in the back-stack entry's arguments, and wires
 * its back, close and exercise callbacks to the navigation controller.
 */
package app.pfc.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.pfc.ui.feature.prescription.RoutineBuilderScreen

@Suppress("UNUSED_PARAMETER")
class StudentPrescriptionRoute(private val nav: NavHostController) {
    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER") scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // If the argument is missing, the id is empty, so the exercises route becomes
        // "prescricao//exercicios".
        val studentId = entry.arguments?.getString("studentId").orEmpty()
        RoutineBuilderScreen(
            studentId = studentId,
            onBack = { nav.popBackStack() },
            onNavigateToExercises = { _ -> nav.navigate("prescricao/$studentId/exercicios") },
            onClose = { nav.popBackStack() }
        )
    }
}
