/*
 * Shows today's plan from a flat list of workout items, grouped by workoutName into chips and one
 * visible group. The current group is the view model's selected name if it is still among the
 * groups, otherwise the first group. That same choice drives the highlighted chip, the listed
 * items and what Iniciar treino starts. The coach pulse, the banner and the sync state are
 * separate flows, rendered as optional cards or a status row. The buttons hand refresh, selection,
 * start and the simulated adjustment back to the view model.
 */
package app.pfc.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.pfc.ui.feature.common.MessageCard
import app.pfc.ui.theme.NeoBrutalButton
import app.pfc.ui.theme.NeoCard
import app.pfc.ui.theme.PfcHeader

/** Hoje: the plan grouped by workout, the coach's pulse, server sync and the session start. */
@Composable
fun HomeScreen(
    themeKey: String,
    onChangeTheme: (String) -> Unit,
    onOpenWorkout: (String) -> Unit,
    onLogout: () -> Unit,
    viewModel: HomeViewModel = hiltViewModel(),
) {
    val items by viewModel.workout.collectAsState()
    val pulse by viewModel.coachPulse.collectAsState()
    val syncState by viewModel.syncState.collectAsState()
    val selected by viewModel.selectedWorkoutName.collectAsState()
    val banner by viewModel.bannerMessage.collectAsState()
    // groupBy keeps the order in which each name first appears, so the chip order follows the item
    // list.
    val groups = items.groupBy { it.workoutName }
    // Example: with groups A and B and a stored selection C that no longer exists, current falls
    // back to A. With no items, current is null.
    val current = selected?.takeIf { it in groups } ?: groups.keys.firstOrNull()
    // orEmpty turns a null current, or a missing group, into an empty plan instead of failing.
    val plan = groups[current].orEmpty()

    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item { PfcHeader("Hoje", themeKey, onChangeTheme, onLogout) }
        banner?.let { item { MessageCard(it, viewModel::consumeBanner) } }
        pulse?.let { p ->
            item {
                NeoCard {
                    Text("Seu Personal", style = MaterialTheme.typography.titleMedium)
                    Text(p.coachReplyMessage)
                    Text(p.coachUpdatedAtLabel, style = MaterialTheme.typography.bodySmall)
                    Text("Último treino: ${p.lastStudentFeedbackSummary}", style = MaterialTheme.typography.bodySmall)
                }
            }
        }
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null sync state shows as a dash.
                Text("Servidor: ${syncState ?: "-"}", Modifier.weight(1f))
                TextButton(onClick = viewModel::refresh) { Text("Sincronizar") }
            }
        }
        item {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The chips list every group name, and a tap only asks the view model to select
                // that name.
                items(groups.keys.toList()) { name ->
                    FilterChip(selected = name == current, onClick = { viewModel.selectWorkout(name) }, label = { Text(name) })
                }
            }
        }
        items(plan, key = { it.id }) { item ->
            NeoCard {
                Text(item.exerciseName, style = MaterialTheme.typography.titleMedium)
                Text("${item.targetSets} x ${item.targetReps} · ${item.targetLoadKg} kg · RPE ${item.targetRpe} · descanso ${item.restSeconds}s")
                item.coachNote?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.secondary) }
            }
        }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                // With no groups, current is null and the tap does nothing. Otherwise start
                // receives the workout name and the navigation callback.
                NeoBrutalButton(onClick = { current?.let { viewModel.start(it, onOpenWorkout) } }) { Text("Iniciar treino") }
                // The simulation receives only the items of the visible group.
                OutlinedButton(onClick = { viewModel.simulateCoachAdjustment(plan) }) { Text("Simular ajuste do Personal") }
            }
        }
    }
}
