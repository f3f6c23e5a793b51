/*
 * Runs an open workout session. The session is opened once, and its workoutName chooses which plan
 * items are shown. Each item card logs sets against the session id, using the count of sets
 * already logged for that item from the sets flow. Per-item edits to load, reps and RPE live in
 * three maps keyed by item id, held only by remember, so edits that were never logged are lost
 * when the screen leaves. Three optional overlays hang off screen state: the media card for one
 * item, the swap dialog for one item, and the finish form, which hands Borg, pain and comment to
 * finishWithFeedback along with onBack.
 */
package app.pfc.ui.screens

import android.webkit.WebView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import app.pfc.data.local.SessionEntity
import app.pfc.data.local.WorkoutItemEntity
import app.pfc.ui.feature.common.BackHeader
import app.pfc.ui.feature.common.ExerciseMediaCatalog
import app.pfc.ui.feature.common.WebViewDisposer
import app.pfc.ui.theme.NeoBrutalButton
import app.pfc.ui.theme.NeoCard

/** The open session: log sets, swap exercises, see the technique card, rest, and finish. */
@Composable
fun SessionScreen(sessionId: String, onBack: () -> Unit, viewModel: SessionViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val workout by viewModel.workout.collectAsState()
    val exercises by viewModel.exercises.collectAsState()
    // remember keyed on sessionId keeps the same flow across recompositions, so collection does
    // not restart each time. The list is empty until the first emission.
    val sets by remember(sessionId) { viewModel.sets(sessionId) }.collectAsState(emptyList())
    // produceState runs openSession once per sessionId and starts from null. Until it returns, the
    // title falls back to Treino.
    val session by produceState<SessionEntity?>(null, sessionId) { value = viewModel.openSession() }
    // Items are chosen by matching workoutName with the opened session's, not by any id.
    val items = workout.filter { it.workoutName == session?.workoutName }
    // All three maps are keyed by item id. A missing entry means the item's target value is used.
    val loadInput = remember { mutableStateMapOf<String, Double>() }
    val repsInput = remember { mutableStateMapOf<String, String>() }
    val rpeInput = remember { mutableStateMapOf<String, String>() }
    // Holds the item whose swap dialog is open; null means no dialog is shown.
    val swapTarget = remember { mutableStateOf<WorkoutItemEntity?>(null) }
    val videoItem = remember { mutableStateOf<WorkoutItemEntity?>(null) }
    var finishing by remember { mutableStateOf(false) }

    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item { BackHeader(session?.workoutName ?: "Treino", onBack) }
        item { NeoCard { RestTimerCardContent(context) } }
        videoItem.value?.let { item { MediaCard(it) { videoItem.value = null } } }
        items(items, key = { it.id }) { item ->
            val done = sets.count { it.workoutItemId == item.id }
            // Negative targets are raised to zero. Example: a target of -5.0 with no edit shows
            // and logs 0.0.
            val currentLoad = loadInput[item.id] ?: item.targetLoadKg.coerceAtLeast(0.0)
            NeoCard {
                Text(item.exerciseName, style = MaterialTheme.typography.titleMedium)
                Text("${item.muscleGroup} · ${item.equipment} · meta ${item.targetSets} x ${item.targetReps}")
                item.coachNote?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.secondary) }
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("Carga: $currentLoad kg")
                    // AdjustLoadAction receives the map, the item and the load currently
                    // displayed.
                    OutlinedButton(onClick = AdjustLoadAction(loadInput, item, currentLoad)) { Text("-2,5 kg") }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Non-digits are stripped as the user types, so the stored reps text is either
                    // empty or all digits.
                    OutlinedTextField(repsInput[item.id] ?: item.targetReps.toString(), { repsInput[item.id] = it.filter(Char::isDigit) }, Modifier.width(110.dp), label = { Text("Reps") }, singleLine = true)
                    // RPE text is stored unfiltered and parsed only when a set is logged.
                    OutlinedTextField(rpeInput[item.id] ?: item.targetRpe.toString(), { rpeInput[item.id] = it }, Modifier.width(110.dp), label = { Text("RPE") }, singleLine = true)
                }
                Text("Séries feitas: $done/${item.targetSets}")
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    NeoBrutalButton(onClick = {
                        val reps = (repsInput[item.id] ?: item.targetReps.toString()).toIntOrNull() ?: item.targetReps
                        val rpe = (rpeInput[item.id] ?: item.targetRpe.toString()).replace(',', '.').toDoubleOrNull() ?: item.targetRpe
                        viewModel.log(sessionId, item, done, reps, currentLoad, rpe)
                    }) { Text("Registrar série") }
                    TextButton(onClick = SetSwapTargetAction(item, swapTarget)) { Text("Trocar") }
                    TextButton(onClick = SetVideoItemAction(item, videoItem)) { Text("Técnica") }
                }
            }
        }
        item {
            if (!finishing) {
                NeoBrutalButton(onClick = { finishing = true }, modifier = Modifier.fillMaxWidth()) { Text("Finalizar treino") }
            } else {
                FinishCard(onCancel = { finishing = false }) { borg, pain, comment ->
                    finishing = false
                    viewModel.finishWithFeedback(sessionId, borg, pain, comment, onBack)
                }
            }
        }
    }

    // The dialog is composed after the LazyColumn rather than inside an item, so it is not tied to
    // any row.
    swapTarget.value?.let { target ->
        AlertDialog(
            onDismissRequest = { swapTarget.value = null },
            title = { Text("Trocar ${target.exerciseName}") },
            text = {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    // The current exercise is left out. sortedBy on a boolean puts the same muscle
                    // group first, because false sorts before true. The sort is stable, so the
                    // order inside each part is kept.
                    exercises.filter { it.id != target.exerciseId }.sortedBy { it.muscleGroup != target.muscleGroup }.forEach { e ->
                        Text(
                            "${e.name} · ${e.muscleGroup}",
                            Modifier.fillMaxWidth().clickable { viewModel.substitute(target, e); swapTarget.value = null }.padding(vertical = 10.dp),
                        )
                    }
                }
            },
            confirmButton = { TextButton(onClick = { swapTarget.value = null }) { Text("Cancelar") } },
        )
    }
}

/** The finish form: Borg 1–10, pain and a comment for the coach. */
@Composable
private fun FinishCard(onCancel: () -> Unit, onSend: (Int, Boolean, String) -> Unit) {
    // Borg starts at 7 each time the form enters composition, and the chips allow only values 1 to
    // 10.
    var borg by remember { mutableStateOf(7) }
    var pain by remember { mutableStateOf(false) }
    var comment by remember { mutableStateOf("") }
    NeoCard {
        Text("Como foi o treino?", style = MaterialTheme.typography.titleMedium)
        Text("Esforço (Borg): $borg/10")
        (1..10).chunked(5).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // chunked(5) splits 1..10 into two rows, 1–5 and 6–10.
                row.forEach { n -> FilterChip(selected = n == borg, onClick = { borg = n }, label = { Text("$n") }) }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Senti dor", Modifier.weight(1f))
            Switch(checked = pain, onCheckedChange = { pain = it })
        }
        OutlinedTextField(comment, { comment = it }, Modifier.fillMaxWidth(), label = { Text("Comentário") })
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The current values are sent as they are, and the comment may be empty.
            NeoBrutalButton(onClick = { onSend(borg, pain, comment) }) { Text("Enviar ao Personal") }
            TextButton(onClick = onCancel) { Text("Cancelar") }
        }
    }
}

/** The exercise's coaching card with its media frame; the WebView is freed when it leaves. */
@Composable
private fun MediaCard(item: WorkoutItemEntity, onClose: () -> Unit) {
    // The catalog lookup receives the item's id, name, muscle group and equipment; the returned
    // info is only read for display.
    val info = ExerciseMediaCatalog.forExercise(item.exerciseId, item.exerciseName, item.muscleGroup, item.equipment)
    val webViewRef = remember { mutableStateOf<WebView?>(null) }
    // Whatever WebViewDisposer returns is this effect's disposal. It runs when the card leaves
    // composition or item.id changes.
    DisposableEffect(item.id) { WebViewDisposer(webViewRef) }
    NeoCard {
        Text(info.title, style = MaterialTheme.typography.titleMedium)
        Text("${info.muscleGroup} · ${info.equipment}")
        Text("Cadência: ${info.cadence}")
        info.cues.forEach { Text("• $it") }
        Text(info.avoid, color = MaterialTheme.colorScheme.error)
        AndroidView(
            factory = { ctx ->
                WebView(ctx).also { view ->
                    webViewRef.value = view
                    // The factory runs only when the view is created, so this page is loaded once
                    // and not on each recomposition.
                    view.loadDataWithBaseURL(null, "<html><body style='background:#111;color:#eee'><p>${info.mediaKey}</p></body></html>", "text/html", "utf-8", null)
                }
            },
            modifier = Modifier.fillMaxWidth().height(120.dp),
        )
        // onClose is the caller's lambda, which clears videoItem and so removes this card.
        TextButton(onClick = onClose) { Text("Fechar") }
    }
}
