/*
 * Renders the student progress screen with the theme key and the theme-change and logout callbacks
 * passed in at construction; no navigation arguments are read from the entry.
 */
package app.pfc.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import app.pfc.ui.screens.StudentProgressScreen

class StudentProgressRoute(
  private val themeKey: String,
  private val onChangeTheme: (String) -> Unit,
  private val onLogout: () -> Unit,
) {
  @Composable
  operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
    StudentProgressScreen(
      themeKey = themeKey,
      onChangeTheme = onChangeTheme,
      onLogout = onLogout,
    )
  }
}
