/*
 * Edits and compares a student's physical assessments over AssessmentViewModel state, after bind
 * receives studentId. The measure fields and notes are text held by the view model, with IMC and
 * RCQ previews below them classed by BodyMath. Saved entries in created can be toggled by id, and
 * compare fills the comparison, which is shown one line per row.
 */
package app.pfc.ui.feature.assessment

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.pfc.ui.feature.common.BackHeader
import app.pfc.ui.feature.common.MessageCard
import app.pfc.ui.theme.NeoBrutalButton
import app.pfc.ui.theme.NeoCard

/** Physical assessment: measures with IMC/RCQ previews, the saved list and the comparison. */
@Composable
fun AssessmentScreen(studentId: String, onBack: () -> Unit, viewModel: AssessmentViewModel = hiltViewModel()) {
    // bind runs on entry and again only if studentId changes.
    LaunchedEffect(studentId) { viewModel.bind(studentId) }
    val s by viewModel.state.collectAsState()
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        BackHeader("Avaliação física", onBack)
        s.message?.let { MessageCard(it, viewModel::consumeMessage) }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The fields hold raw text from the state; weight(1f) splits each row evenly.
            OutlinedTextField(s.weight, viewModel::setWeight, Modifier.weight(1f), label = { Text("Peso (kg)") }, singleLine = true)
            OutlinedTextField(s.height, viewModel::setHeight, Modifier.weight(1f), label = { Text("Altura (cm)") }, singleLine = true)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(s.waist, viewModel::setWaist, Modifier.weight(1f), label = { Text("Cintura (cm)") }, singleLine = true)
            OutlinedTextField(s.hip, viewModel::setHip, Modifier.weight(1f), label = { Text("Quadril (cm)") }, singleLine = true)
        }
        OutlinedTextField(s.notes, viewModel::setNotes, Modifier.fillMaxWidth(), label = { Text("Observações") })
        NeoCard {
            // A null preview shows a prompt; otherwise the value and its BodyMath class are shown.
            Text(s.previewImc?.let { "IMC: $it · ${BodyMath.imcClass(it)}" } ?: "IMC: informe peso e altura")
            Text(s.previewRcq?.let { "RCQ: $it · ${BodyMath.rcqClass(it)}" } ?: "RCQ: informe cintura e quadril")
        }
        s.fieldError?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // While saving, a spinner replaces the label.
        NeoBrutalButton(onClick = viewModel::save, modifier = Modifier.fillMaxWidth()) {
            if (s.saving) CircularProgressIndicator() else Text("Salvar avaliação")
        }
        // The list and the Comparar button appear only once created holds at least one assessment.
        if (s.created.isNotEmpty()) {
            Text("Avaliações salvas · escolha 2 a 3 para comparar", style = MaterialTheme.typography.titleSmall)
            s.created.forEach { a ->
                Row(Modifier.fillMaxWidth().clickable { viewModel.toggleSelection(a.id) }, verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = a.id in s.selected, onCheckedChange = null)
                    // A null IMC or RCQ prints as "-".
                    Text("${a.label} · IMC ${a.imc ?: "-"} · RCQ ${a.rcq ?: "-"}")
                }
            }
            // Enabled by canCompare; the heading asks for two or three picks.
            OutlinedButton(onClick = viewModel::compare, enabled = s.canCompare) { Text("Comparar") }
        }
        if (s.comparing) CircularProgressIndicator()
        // compareError is shown apart from fieldError, below the comparison spinner.
        s.compareError?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        s.comparison?.let { rows ->
            NeoCard {
                Text("Comparação", style = MaterialTheme.typography.titleMedium)
                // Rows are labelled by date, falling back to id; a value missing from a row prints
                // as null.
                rows.forEach { row ->
                    Text("${row["date"] ?: row["id"]}: ${row["weightKg"]} kg · IMC ${row["imc"]} · RCQ ${row["rcq"]} · cintura ${row["waistCm"]} · quadril ${row["hipCm"]}")
                }
            }
        }
    }
}
