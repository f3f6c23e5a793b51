/*
 * Renders the finished sessions from the view model's history, one card each, under a header, with
 * a line shown when the list is empty. Each card builds its summary from nullable fields, using a
 * dash or zero when a value is missing. The pain flag, the comment and aiStatus are shown as
 * given, in the order history holds them.
 */
package app.pfc.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.pfc.ui.theme.PfcHeader
import app.pfc.ui.theme.NeoCard
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Histórico: finished sessions, newest first, with the feedback sent. */
@Composable
fun HistoryScreen(
    themeKey: String,
    onChangeTheme: (String) -> Unit,
    onLogout: () -> Unit,
    viewModel: HistoryViewModel = hiltViewModel(),
) {
    val history by viewModel.history.collectAsState()
    // Day, month and 24-hour time without a year, in the Brazilian Portuguese locale.
    val date = SimpleDateFormat("dd/MM HH:mm", Locale("pt", "BR"))
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item { PfcHeader("Histórico", themeKey, onChangeTheme, onLogout) }
        // When history is empty, this line is shown under the header, in addition to it.
        if (history.isEmpty()) item { Text("Nenhum treino concluído ainda.") }
        items(history, key = { it.id }) { s ->
            NeoCard {
                Text(s.workoutName, style = MaterialTheme.typography.titleMedium)
                // Minutes use integer division, so 119999 ms shows as 1 min and a null time as 0
                // min. A null end time or Borg score shows as a dash.
                Text("${s.endedAt?.let { date.format(Date(it)) } ?: "-"} · ${(s.clientElapsedMs ?: 0) / 60_000} min · Borg ${s.borg ?: "-"}/10")
                Text(if (s.pain) "Dor relatada" else "Sem dor")
                // The comment is wrapped in quotes when present and left out when null.
                s.comment?.let { Text("\"$it\"") }
                Text(s.aiStatus, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.secondary)
            }
        }
    }
}
