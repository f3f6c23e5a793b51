/*
 * Runs the anamnesis interview by rendering AnamnesisViewModel's state, which is Loading, Failure,
 * Error, Flow or Done. start receives studentId first; after that the screen only draws the
 * current state and forwards taps to answer, observations, previous, next and retry. The question
 * count and the last-step check read the shared anamnesisQuestions list, so step is read as an
 * index into it.
 */
package app.pfc.ui.feature.anamnesis

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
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
import app.pfc.ui.theme.NeoBadge
import app.pfc.ui.theme.NeoBrutalButton
import app.pfc.ui.theme.NeoCard

/** The anamnesis interview, one question at a time, ending with the PAR-Q result. */
@Composable
fun AnamnesisScreen(studentId: String, onBack: () -> Unit, viewModel: AnamnesisViewModel = hiltViewModel()) {
    // Keyed on studentId, so start runs on entry and when the id changes, not on every
    // recomposition.
    LaunchedEffect(studentId) { viewModel.start(studentId) }
    val state by viewModel.state.collectAsState()
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        BackHeader("Anamnese", onBack)
        // Captured in s so the branches can smart-cast the delegated state.
        when (val s = state) {
            AnamnesisUiState.Loading -> CircularProgressIndicator()
            // Failure carries no text of its own, unlike Error; both retry through the same call.
            AnamnesisUiState.Failure -> NeoCard {
                Text("Não foi possível abrir a anamnese.", color = MaterialTheme.colorScheme.error)
                TextButton(onClick = viewModel::retry) { Text("Tentar de novo") }
            }
            is AnamnesisUiState.Error -> NeoCard {
                Text(s.message, color = MaterialTheme.colorScheme.error)
                TextButton(onClick = viewModel::retry) { Text("Tentar de novo") }
            }
            is AnamnesisUiState.Flow -> {
                // Progress is passed as a lambda, which is read when the bar draws.
                LinearProgressIndicator(progress = { s.progress }, modifier = Modifier.fillMaxWidth())
                // step is zero-based: with the list's ten questions, step 0 shows "Pergunta 1 de
                // 10".
                Text("Pergunta ${s.step + 1} de ${anamnesisQuestions.size}")
                NeoCard {
                    if (s.question.parq) NeoBadge("PAR-Q", MaterialTheme.colorScheme.secondary)
                    Text(s.question.text, style = MaterialTheme.typography.titleMedium)
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        // The chips compare the stored answer for this question's id with the
                        // exact strings; an unanswered question selects neither.
                        FilterChip(selected = s.answers[s.question.id] == "sim", onClick = { viewModel.answer("sim") }, label = { Text("Sim") })
                        FilterChip(selected = s.answers[s.question.id] == "não", onClick = { viewModel.answer("não") }, label = { Text("Não") })
                    }
                }
                // One observations field is shown on every step, not one per question.
                OutlinedTextField(s.observations, viewModel::observations, Modifier.fillMaxWidth(), label = { Text("Observações") })
                s.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                if (s.saving) CircularProgressIndicator()
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Disabled on the first step only.
                    OutlinedButton(onClick = viewModel::previous, enabled = s.step > 0) { Text("Anterior") }
                    // next runs only once the current question is answered and nothing is saving;
                    // on the last step the same call is labelled Enviar.
                    NeoBrutalButton(onClick = { if (s.answered && !s.saving) viewModel.next() }) {
                        Text(if (s.step == anamnesisQuestions.lastIndex) "Enviar" else "Próxima")
                    }
                }
            }
            is AnamnesisUiState.Done -> NeoCard {
                Text("Anamnese concluída", style = MaterialTheme.typography.titleMedium)
                // The result shown depends only on parqPositive in the Done state.
                if (s.parqPositive) {
                    Text("PAR-Q positivo: peça liberação médica antes de treinar.", color = MaterialTheme.colorScheme.error)
                } else {
                    Text("PAR-Q negativo: aluno liberado para treinar.")
                }
                TextButton(onClick = onBack) { Text("Voltar") }
            }
        }
    }
}
