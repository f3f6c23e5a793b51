/*
 * Shows the AI assistant controls over AiAssistantViewModel state. Days per week, level and goal
 * are kept in the view model and only read here. Each button sends studentId to runReview or
 * generateDraft, and the two draft buttons differ only in apply. Results render below from the
 * same state: the review's summary and suggestions, and the draft's workouts as one line per
 * exercise.
 */
package app.pfc.ui.feature.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.pfc.ui.feature.common.BackHeader
import app.pfc.ui.feature.common.MessageCard
import app.pfc.ui.theme.NeoBrutalButton
import app.pfc.ui.theme.NeoCard

/** The AI assistant: review the student, then suggest or apply a training sheet. */
@Composable
fun AiAssistantScreen(studentId: String, onBack: () -> Unit, onClose: () -> Unit, viewModel: AiAssistantViewModel = hiltViewModel()) {
    val s by viewModel.state.collectAsState()
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        BackHeader("Assistente IA", onBack)
        // Shown while message is set; OK hands control to consumeMessage.
        s.message?.let { MessageCard(it, viewModel::consumeMessage) }
        Text("Dias por semana: ${s.daysPerWeek}")
        LazyRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            // The chips run from 1 to 7; a daysPerWeek outside that range selects none.
            items((1..7).toList()) { d -> FilterChip(selected = d == s.daysPerWeek, onClick = { viewModel.setDaysPerWeek(d) }, label = { Text("$d") }) }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // The keys go to setLevel and the labels are only displayed; a level that matches no
            // key selects no chip.
            listOf("iniciante" to "Iniciante", "intermediario" to "Intermediário", "avancado" to "Avançado").forEach { (key, label) ->
                FilterChip(selected = s.level == key, onClick = { viewModel.setLevel(key) }, label = { Text(label) })
            }
        }
        // Every keystroke goes to setGoal, and the field shows s.goal, so the view model owns the
        // text.
        OutlinedTextField(s.goal, viewModel::setGoal, Modifier.fillMaxWidth(), label = { Text("Objetivo") }, singleLine = true)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onClick = { viewModel.runReview(studentId) }) { Text("Revisar aluno") }
            OutlinedButton(onClick = { viewModel.generateDraft(studentId, apply = false) }) { Text("Sugerir ficha") }
        }
        NeoBrutalButton(onClick = { viewModel.generateDraft(studentId, apply = true) }, modifier = Modifier.fillMaxWidth()) { Text("Gerar e aplicar ficha") }
        // One spinner serves both requests.
        if (s.isReviewing || s.isPrescribing) CircularProgressIndicator()
        s.review?.let { r ->
            NeoCard {
                Text("Revisão", style = MaterialTheme.typography.titleMedium)
                Text(r.summary)
                r.suggestions.forEach { Text("• $it") }
            }
        }
        s.draftResult?.let { d ->
            NeoCard {
                // The suffix follows applied in the response, not which button was pressed.
                Text(d.draft.routineName + if (d.applied) " · salva" else " · sugestão", style = MaterialTheme.typography.titleMedium)
                d.rationale?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                d.draft.workouts.forEach { w ->
                    Text("Treino ${w.label}", style = MaterialTheme.typography.titleSmall)
                    // Blocks are flattened, so block grouping and rest don't show. Each line is
                    // the set count x the first set's reps: three sets of 10 gives "id: 3 x 10",
                    // and no sets gives "id: 0 x -".
                    w.blocks.flatMap { it.exercises }.forEach { e ->
                        Text("${e.exerciseId}: ${e.sets.size} x ${e.sets.firstOrNull()?.reps ?: "-"}")
                    }
                }
            }
        }
        // Fechar calls onClose, which is separate from the header's onBack.
        TextButton(onClick = onClose) { Text("Fechar") }
    }
}
