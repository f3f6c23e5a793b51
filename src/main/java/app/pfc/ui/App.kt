/*
 * Builds the app's root screen: a Scaffold whose bottom bar and start route depend on the role
 * string, wrapping one NavHost that registers every screen. One nav controller is created here and
 * handed to the route factories that push or pop screens. Its observed back-stack entry decides
 * which bar item is highlighted. Each route factory's result is invoked with the composable scope
 * and the back-stack entry.
 */
package app.pfc.ui

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ShowChart
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.History
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument

import app.pfc.ui.theme.NeoBackdrop

/**
 * Raiz do app. Papel decide habitação:
 *  - STUDENT: bottom bar Hoje / Evolução / Histórico.
 *  - TRAINER: bottom bar Alunos (hub). Treino e detalhes vivem nas rotas
 *    pushadas pra fora da bar (detalhe de aluno, sessão, prescrição).
 */
@Composable
fun PfcApp(
    role: String = "trainer",
    themeKey: String = "volt",
    onChangeTheme: (String) -> Unit = {},
    onLogout: () -> Unit = {},
) {
    val nav = rememberNavController()
    // Observing the entry as state recomposes the bar on every navigation, which keeps the
    // selected item current.
    val backStackEntry by nav.currentBackStackEntryAsState()
    val currentDest = backStackEntry?.destination
    val currentRoute = currentDest?.route

    // The match is exact and case-sensitive, so any other value, such as "Trainer", gets the
    // student bar and starts at HOME.
    val isTrainer = role == "trainer"
    val start = if (isTrainer) STUDENTS else HOME

    Scaffold(
        bottomBar = {
            NavigationBar {
                if (isTrainer) {
                    // The item is selected only while STUDENTS is in the current destination's
                    // hierarchy. Pushed screens like STUDENT_DETAIL are separate destinations, so
                    // the item reads as unselected while they are shown.
                    NavigationBarItem(
                        selected = currentDest?.hierarchy?.any { it.route == STUDENTS } == true,
                        onClick = {
                            nav.navigate(STUDENTS) {
                                // This pops every screen above the list but keeps the list itself,
                                // so a tap from a pushed screen returns to it. launchSingleTop
                                // avoids stacking a second list when it is already on top.
                                popUpTo(STUDENTS) { inclusive = false }
                                launchSingleTop = true
                            }
                        },
                        icon = { Icon(Icons.Filled.Groups, null) },
                        label = { Text("Alunos") },
                    )
                } else {
                    // Each Triple holds a route, its label and its icon, destructured in forEach.
                    // Order here is the order of the bar.
                    listOf(
                        Triple(HOME, "Hoje", Icons.Filled.Bolt),
                        Triple(STUDENT_PROGRESS, "Evolução", Icons.AutoMirrored.Filled.ShowChart),
                        Triple(HISTORY, "Histórico", Icons.Filled.History),
                    ).forEach { (route, label, icon) ->
                        NavigationBarItem(
                            selected = currentDest?.hierarchy?.any { it.route == route } == true,
                            onClick = {
                                nav.navigate(route) {
                                    // Tabs are cleared back to the graph's start with their state
                                    // saved. Together with restoreState, leaving a tab and
                                    // returning restores what it showed instead of piling tabs
                                    // onto the stack.
                                    popUpTo(nav.graph.startDestinationId) {
                                        saveState = true
                                    }
                                    launchSingleTop = true
                                    restoreState = true
                                }
                            },
                            icon = { Icon(icon, null) },
                            label = { Text(label) },
                        )
                    }
                }
            }
        },
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(padding),
        ) {
            // Drawn before the NavHost in the same Box, so it sits beneath every screen.
            NeoBackdrop(seed = 42, intensity = 1f)
            // slideInHorizontally passes the full width to its lambda. On a 1080 px screen, a
            // forward entry starts 180 px to the right and a pop entry starts 180 px to the left.
            NavHost(
                navController = nav,
                startDestination = start,
                modifier = Modifier.fillMaxSize(),
                // Transições de rota: slide horizontal + fade curto.
                enterTransition = {
                    fadeIn(tween(260)) +
                        slideInHorizontally(tween(280)) { it / 6 }
                },
                exitTransition = {
                    fadeOut(tween(200))
                },
                popEnterTransition = {
                    fadeIn(tween(260)) +
                        slideInHorizontally(tween(280)) { -it / 6 }
                },
                popExitTransition = { fadeOut(tween(200)) },
            ) {
                // Only HOME, SESSION, STUDENTS and the per-student routes receive nav.
                // STUDENT_PROGRESS and HISTORY get only theme and logout callbacks. Every route is
                // registered for both roles; the role only changes the bar and the start route.
                composable(HOME) { HomeRoute(themeKey, onChangeTheme, nav, onLogout)(this, it) }
                composable(STUDENT_PROGRESS) { StudentProgressRoute(themeKey, onChangeTheme, onLogout)(this, it) }
                composable(SESSION) { SessionRoute(nav)(this, it) }
                composable(HISTORY) { HistoryRoute(themeKey, onChangeTheme, onLogout)(this, it) }
                composable(STUDENTS) { StudentListRoute(themeKey, onChangeTheme, nav, onLogout)(this, it) }
                // studentId is declared a string, so the back-stack entry carries it as a string.
                composable(
                    STUDENT_DETAIL,
                    arguments = listOf(navArgument("studentId") { type = NavType.StringType }),
                ) { StudentDetailRoute(nav)(this, it) }
                composable(
                    PRESCRIPTION,
                    arguments = listOf(navArgument("studentId") { type = NavType.StringType }),
                ) { StudentPrescriptionRoute(nav)(this, it) }
                composable(
                    EXERCISE_PICKER,
                    arguments = listOf(navArgument("studentId") { type = NavType.StringType }),
                ) { ExercisePickerRoute(nav)(this, it) }
                composable(
                    ANAMNESIS,
                    arguments = listOf(navArgument("studentId") { type = NavType.StringType }),
                ) { AnamnesisRoute(nav)(this, it) }
                composable(
                    ASSESSMENT,
                    arguments = listOf(navArgument("studentId") { type = NavType.StringType }),
                ) { AssessmentRoute(nav)(this, it) }
                composable(
                    AI_ASSISTANT,
                    arguments = listOf(navArgument("studentId") { type = NavType.StringType }),
                ) { AiAssistantRoute(nav)(this, it) }
            }
        }
    }
}

/**
 * The bar compares these strings against destination routes, so the NavHost and the bar must use
 * the same constants.
 */
private const val HOME = "hoje"
private const val STUDENT_PROGRESS = "evolucao"
private const val SESSION = "execucao/{sessionId}"
private const val HISTORY = "historico"
private const val STUDENTS = "alunos"
/**
 * Braced placeholders are filled in when navigating. For example, "alunos/7" matches this route
 * with studentId "7", while plain "alunos" matches STUDENTS.
 */
private const val STUDENT_DETAIL = "alunos/{studentId}"
private const val PRESCRIPTION = "prescricao/{studentId}"
/**
 * This has one more segment than PRESCRIPTION, so "prescricao/7/exercicios" matches only this
 * route.
 */
private const val EXERCISE_PICKER = "prescricao/{studentId}/exercicios"
private const val ANAMNESIS = "anamnese/{studentId}"
private const val ASSESSMENT = "avaliacao/{studentId}"
private const val AI_ASSISTANT = "ia/{studentId}"
