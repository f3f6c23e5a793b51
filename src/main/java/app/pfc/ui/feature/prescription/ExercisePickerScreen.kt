/*
 * Renders a picker driven by one view model state. The search field and the muscle-group chips
 * send query and group changes back to the view model. Each exercise row toggles its id in or out
 * of the selection. The loading, offline and error lines appear above the list rather than in its
 * place, so the last results stay visible. Confirming turns the selection into a string through
 * toJson and passes that string to the caller.
 */
package app.pfc.ui.feature.prescription

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.pfc.ui.feature.common.BackHeader
import app.pfc.ui.theme.NeoBrutalButton

/** Searches the catalogue, filters by muscle group, and hands back the picked exercises as JSON. */
@Composable
fun ExercisePickerScreen(
    onBack: () -> Unit,
    onMultiPicked: (String) -> Unit,
    viewModel: ExercisePickerViewModel = hiltViewModel(),
) {
    val s by viewModel.state.collectAsState()
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item { BackHeader("Exercícios", onBack) }
        item { OutlinedTextField(s.query, viewModel::onQueryChange, Modifier.fillMaxWidth(), label = { Text("Buscar") }, singleLine = true) }
        item {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // A chip is selected only when its label equals the current group. A tap always
                // calls onGroupChange with that label; whether a second tap clears the filter is
                // decided by the view model.
                items(s.groups) { g -> FilterChip(selected = s.group == g, onClick = { viewModel.onGroupChange(g) }, label = { Text(g) }) }
            }
        }
        if (s.loading) item { CircularProgressIndicator() }
        if (s.offline) item { Text("Sem conexão: mostrando o último resultado.", color = MaterialTheme.colorScheme.error) }
        // The error row sits above the results instead of replacing them, and retry is the only
        // recovery it offers.
        s.error?.let { item { Row(verticalAlignment = Alignment.CenterVertically) { Text(it, Modifier.weight(1f), color = MaterialTheme.colorScheme.error); TextButton(onClick = viewModel::retry) { Text("Tentar de novo") } } } }
        // Keying by id keeps each row tied to its exercise when the list is refiltered. Compose
        // rejects duplicate keys, so ids must be unique in the list.
        items(s.exercises, key = { it.id }) { e ->
            Row(Modifier.fillMaxWidth().clickable { viewModel.toggle(e) }, verticalAlignment = Alignment.CenterVertically) {
                // The checkbox and the row click both call toggle, so a tap anywhere on the row
                // flips the same selection.
                Checkbox(checked = e.id in s.selected, onCheckedChange = { viewModel.toggle(e) })
                Text("${e.name} · ${e.muscleGroup}")
            }
        }
        item {
            // The button stays clickable when canConfirm is false, but the tap then does nothing.
            // toJson is called only when confirming is allowed.
            NeoBrutalButton(onClick = { if (s.canConfirm) onMultiPicked(viewModel.toJson()) }, modifier = Modifier.fillMaxWidth()) {
                Text("Confirmar (${s.selected.size})")
            }
        }
    }
}
