/*
 * Renders the student's progress page from four StateFlows of StudentProgressViewModel, each
 * collected as Compose state so that every emission recomposes the scrolling column. The
 * finished-session history gives a count and a mean Borg score. The plan rows give a count of
 * distinct workouts and a count of exercises. The coach and PAR-Q cards read from the shared pulse
 * state and send button presses back to the view model. The message card appears only while
 * message is non-null, and consumeMessage dismisses it.
 */
package app.pfc.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.pfc.ui.feature.common.MessageCard
import app.pfc.ui.theme.NeoBrutalButton
import app.pfc.ui.theme.NeoCard
import app.pfc.ui.theme.PfcHeader

/** Evolução: history and plan summary, the coach's pulse, the PAR-Q update. */
@Composable
fun StudentProgressScreen(
    themeKey: String,
    onChangeTheme: (String) -> Unit,
    onLogout: () -> Unit,
    viewModel: StudentProgressViewModel = hiltViewModel(),
) {
    val history by viewModel.history.collectAsState()
    val workout by viewModel.workout.collectAsState()
    val pulse by viewModel.pulse.collectAsState()
    val message by viewModel.message.collectAsState()
    // Sessions with no Borg rating are dropped, so the mean covers only rated ones; ratings 7,
    // null and 8 give 7.5.
    val borgs = history.mapNotNull { it.borg }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        PfcHeader("Evolução", themeKey, onChangeTheme, onLogout)
        message?.let { MessageCard(it, viewModel::consumeMessage) }
        NeoCard {
            Text("Resumo", style = MaterialTheme.typography.titleMedium)
            Text("Treinos concluídos: ${history.size}")
            // average() of an empty list is NaN, so a dash is shown instead. String.format uses
            // the default locale, so the decimal separator can be a comma.
            Text("Borg médio: ${if (borgs.isEmpty()) "-" else "%.1f".format(borgs.average())}")
            // The plan holds one row per exercise, so distinct workout names count the workouts:
            // 12 rows under 3 names read "3 treinos · 12 exercícios".
            Text("Plano: ${workout.map { it.workoutName }.distinct().size} treinos · ${workout.size} exercícios")
        }
        NeoCard {
            Text("Seu Personal", style = MaterialTheme.typography.titleMedium)
            Text(pulse.coachReplyMessage)
            Text(pulse.coachUpdatedAtLabel, style = MaterialTheme.typography.bodySmall)
            NeoBrutalButton(onClick = viewModel::simulateCoachResponse) { Text("Simular resposta do Personal") }
        }
        NeoCard {
            Text("PAR-Q", style = MaterialTheme.typography.titleMedium)
            Text(pulse.parqStatusLabel)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // updateParq takes true when risk is reported and false when it is not.
                OutlinedButton(onClick = { viewModel.updateParq(false) }) { Text("Sem risco") }
                OutlinedButton(onClick = { viewModel.updateParq(true) }) { Text("Com risco") }
            }
        }
    }
}
