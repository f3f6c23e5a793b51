/*
 * Shows the home screen, passing the theme key and the theme-change and logout callbacks straight
 * through.
 */
package app.pfc.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.pfc.ui.screens.HomeScreen

/**
 * The composable destination that shows [HomeScreen].
 */
class HomeRoute(
    val themeKey: String,
    val onChangeTheme: (String) -> Unit,
    val nav: NavHostController,
    val onLogout: () -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        HomeScreen(
            themeKey = themeKey,
            onChangeTheme = onChangeTheme,
            onOpenWorkout = { sessionId ->
                nav.navigate("execucao/$sessionId")
            },
            onLogout = onLogout,
        )
    }
}
