/*
 * Renders the student list with the theme and logout callbacks from construction, and opens a
 * student by navigating to a route built from the chosen id.
 */
package app.pfc.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.pfc.ui.feature.students.StudentListScreen

class StudentListRoute(
  private val themeKey: String,
  private val onChangeTheme: (String) -> Unit,
  private val nav: NavHostController,
  private val onLogout: () -> Unit,
) {
  @Composable
  operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
    StudentListScreen(
      themeKey = themeKey,
      onChangeTheme = onChangeTheme,
      onOpenStudent = { studentId -> nav.navigate("alunos/$studentId") },
      onLogout = onLogout,
    )
  }
}
