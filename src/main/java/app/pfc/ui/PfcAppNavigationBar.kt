/*
 * Builds the items of the bottom navigation bar, which differ by role: trainers get Alunos, Hoje
 * and Histórico, while others get Hoje, Evolução and Histórico. Each item is marked selected from
 * either the current route string or the current destination's hierarchy. A click navigates to
 * that item's top-level route. Every click uses the same options, so switching tabs keeps one copy
 * of each destination and saves and restores each tab's state.
 */
package app.pfc.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination

/** Content lambda for [androidx.compose.material3.NavigationBar] — extracted from [app.pfc.ui.PfcApp]. */
class PfcAppNavigationBar(
    val isTrainer: Boolean,
    val route: String?,
    val nav: androidx.navigation.NavHostController,
    val current: androidx.navigation.NavDestination?,
) {
    @Composable
    operator fun invoke(
        navigationBar: RowScope,
    ) {
        if (isTrainer) {
            // Alunos matches by route prefix, so any route beginning with alunos keeps it
            // highlighted, and a null route counts as not selected; the other tabs need an exact
            // route match somewhere in the hierarchy.
            val tAl = route?.startsWith("alunos") == true
            navigationBar.NavigationBarItem(
                selected = tAl,
                onClick = {
                    nav.navigate("alunos") {
                        // Pops everything above the graph's start destination and saves its state
                        // so restoreState can bring it back; launchSingleTop stops a second copy
                        // when the tab is already on top.
                        popUpTo(nav.graph.findStartDestination().id) { saveState = true }
                        launchSingleTop = true
                        restoreState = true
                    }
                },
                icon = { Icon(Icons.Filled.Person, contentDescription = null) },
                label = { Text("Alunos") },
            )
        }
        // The hierarchy holds the destination and its parent graphs, so a nested graph whose route
        // is hoje also selects this item; a null destination means not selected.
        val hoje =
            current?.hierarchy?.any { it.route == "hoje" } == true
        navigationBar.NavigationBarItem(
            selected = hoje,
            onClick = {
                nav.navigate("hoje") {
                    popUpTo(nav.graph.findStartDestination().id) { saveState = true }
                    launchSingleTop = true
                    restoreState = true
                }
            },
            icon = { Icon(Icons.Filled.Home, contentDescription = null) },
            label = { Text("Hoje") },
        )
        if (!isTrainer) {
            val evo =
                current?.hierarchy?.any { it.route == "evolucao" } == true
            navigationBar.NavigationBarItem(
                selected = evo,
                onClick = {
                    nav.navigate("evolucao") {
                        popUpTo(nav.graph.findStartDestination().id) { saveState = true }
                        launchSingleTop = true
                        restoreState = true
                    }
                },
                icon = { Icon(Icons.Filled.DateRange, contentDescription = null) },
                label = { Text("Evolução") },
            )
        }
        val hist =
            current?.hierarchy?.any { it.route == "historico" } == true
        navigationBar.NavigationBarItem(
            selected = hist,
            onClick = {
                nav.navigate("historico") {
                    popUpTo(nav.graph.findStartDestination().id) { saveState = true }
                    launchSingleTop = true
                    restoreState = true
                }
            },
            icon = { Icon(Icons.Filled.List, contentDescription = null) },
            label = { Text("Histórico") },
        )
    }
}
