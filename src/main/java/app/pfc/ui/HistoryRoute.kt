/*
 * Renders the history screen, forwarding the theme key and the theme-change and logout callbacks
 * given at construction; the back-stack entry is not read.
 */
package app.pfc.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import app.pfc.ui.screens.HistoryScreen

class HistoryRoute(
  private val themeKey: String,
  private val onChangeTheme: (String) -> Unit,
  private val onLogout: () -> Unit,
) {
  @Composable
  operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
    HistoryScreen(
      themeKey = themeKey,
      onChangeTheme = onChangeTheme,
      onLogout = onLogout,
    )
  }
}
