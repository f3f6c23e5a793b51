/*
 * Shows one student's record and the entry points into the per-student tools. The student id
 * triggers a load. The screen then renders Loading, Failure or Content from the view model's
 * state. A separate message flow shows a dismissible card above whichever state is current. In
 * Content, the status string decides both the badge and the label of the button that calls
 * toggleStatus. The four tool buttons only call the callbacks passed in by the caller.
 */
package app.pfc.ui.feature.students

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.pfc.ui.feature.common.BackHeader
import app.pfc.ui.feature.common.MessageCard
import app.pfc.ui.theme.NeoBadge
import app.pfc.ui.theme.NeoBrutalButton
import app.pfc.ui.theme.NeoCard

/** One student: status with pause / reactivate, and the ways into the trainer's tools. */
@Composable
fun StudentDetailScreen(
    studentId: String,
    onBack: () -> Unit,
    onOpenAnamnese: () -> Unit,
    onOpenAssessment: () -> Unit,
    onOpenPrescription: () -> Unit,
    onOpenAssistant: () -> Unit,
    viewModel: StudentDetailViewModel = hiltViewModel(),
) {
    // Keyed on studentId, so switching to another student reloads.
    LaunchedEffect(studentId) { viewModel.load(studentId) }
    val state by viewModel.state.collectAsState()
    val message by viewModel.message.collectAsState()
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        BackHeader("Aluno", onBack)
        // The message comes from its own flow, so it can appear over loading, failure or content
        // alike.
        message?.let { MessageCard(it, viewModel::consumeMessage) }
        when (val s = state) {
            StudentDetailUiState.Loading -> CircularProgressIndicator()
            is StudentDetailUiState.Failure -> NeoCard {
                Text(s.message, color = MaterialTheme.colorScheme.error)
                // Retry calls load directly with the same id. The LaunchedEffect above would not
                // rerun, because its key has not changed.
                TextButton(onClick = { viewModel.load(studentId) }) { Text("Tentar de novo") }
            }
            is StudentDetailUiState.Content -> {
                // Only the exact string paused counts as paused. Any other status, including an
                // unknown one, shows as active and offers Pausar.
                val paused = s.student.status == "paused"
                NeoCard {
                    Text(s.student.name, style = MaterialTheme.typography.headlineSmall)
                    // Email and goal are optional, and each line is left out when its value is
                    // null.
                    s.student.email?.let { Text(it) }
                    s.student.goal?.let { Text("Objetivo: $it") }
                    NeoBadge(if (paused) "Pausado" else "Ativo", if (paused) MaterialTheme.colorScheme.tertiary else MaterialTheme.colorScheme.primary)
                    OutlinedButton(onClick = viewModel::toggleStatus) { Text(if (paused) "Reativar aluno" else "Pausar aluno") }
                }
                NeoBrutalButton(onClick = onOpenAnamnese, modifier = Modifier.fillMaxWidth()) { Text("Anamnese") }
                NeoBrutalButton(onClick = onOpenAssessment, modifier = Modifier.fillMaxWidth()) { Text("Avaliação física") }
                NeoBrutalButton(onClick = onOpenPrescription, modifier = Modifier.fillMaxWidth()) { Text("Prescrição") }
                NeoBrutalButton(onClick = onOpenAssistant, modifier = Modifier.fillMaxWidth()) { Text("Assistente IA") }
            }
        }
    }
}
