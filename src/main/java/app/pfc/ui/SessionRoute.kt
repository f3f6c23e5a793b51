/*
 * Shows a single session screen, keyed by the sessionId argument of the back-stack entry, and pops
 * the navigation stack on back.
 */
package app.pfc.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.pfc.ui.screens.SessionScreen

class SessionRoute(private val nav: NavHostController) {
  @Composable operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
    // Missing arguments give an empty id.
    val sessionId = entry.arguments?.getString("sessionId").orEmpty()
    SessionScreen(sessionId = sessionId, onBack = { nav.popBackStack() })
  }
}
