/*
 * Builds a student's plan on one screen. The student id triggers a load, routine chips choose a
 * routine and workout chips choose a workout. Each draft block becomes a card whose edits go to
 * the view model through per-block action factories. Choosing exercises leaves the screen: the
 * block id is remembered and the picker is opened. The picker's string result comes back through
 * the navigation entry's saved-state handle, where it is applied to that block and then cleared.
 * Loading and error states replace the whole editor, while the message card and the field error
 * sit above and below it.
 */
package app.pfc.ui.feature.prescription

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import app.pfc.data.remote.WorkoutDto
import app.pfc.ui.feature.common.BackHeader
import app.pfc.ui.feature.common.MessageCard
import app.pfc.ui.theme.NeoBrutalButton
import app.pfc.ui.theme.NeoCard

/** Prescription: routines and workouts of the student, their blocks, exercises and sets. */
@Composable
fun RoutineBuilderScreen(
    studentId: String,
    onBack: () -> Unit,
    onNavigateToExercises: (String) -> Unit,
    onClose: () -> Unit,
    viewModel: RoutineBuilderViewModel = hiltViewModel(),
) {
    // Keyed on studentId, so load runs once per student and again only when the id changes, not on
    // every recomposition.
    LaunchedEffect(studentId) { viewModel.load(studentId) }
    // The State holder is kept as well as its value, because RoutineBuilderWorkoutsRow receives
    // the holder and RoutineBuilderWorkoutItemContent reads state.value itself.
    val state = viewModel.state.collectAsState()
    val s = state.value
    // The picker writes its result into this destination's own handle, which is not the one
    // Hilt gives the view model: hand it on to the block that asked for it.
    val owner = LocalViewModelStoreOwner.current
    // Saveable, so the requesting block id outlives the trip to the picker and back. It starts
    // empty until a block's pick button sets it.
    var pickingBlock by rememberSaveable { mutableStateOf("") }
    // Keyed on the owner, so collection restarts if the store owner changes. When the owner is not
    // a back-stack entry there is no handle, and nothing is collected.
    LaunchedEffect(owner) {
        val handle = (owner as? NavBackStackEntry)?.savedStateHandle ?: return@LaunchedEffect
        // A StateFlow emits its current value first, so a result written while this screen was
        // away is seen as soon as collection starts.
        handle.getStateFlow<String?>("picked_exercises", null).collect { payload ->
            if (!payload.isNullOrBlank()) {
                // pickingBlock is read when the payload arrives, and by then it holds the id that
                // onPick stored before navigating.
                viewModel.applyPicked(pickingBlock, payload)
                // Setting the key back to null makes the next emission null, which the blank check
                // skips. This keeps a payload from being applied twice when collection restarts.
                handle["picked_exercises"] = null
            }
        }
    }
    // Stores the block before navigating, so the result that comes back can be routed to it.
    val onPick: (String) -> Unit = { blockId -> pickingBlock = blockId; onNavigateToExercises(blockId) }

    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item { BackHeader("Prescrição", onBack) }
        // The message card is shown above whichever branch follows, and consumeMessage is its
        // dismiss action.
        s.message?.let { item { MessageCard(it, viewModel::consumeMessage) } }
        when {
            // when takes the first matching branch, so loading hides everything, including an
            // error set at the same moment.
            s.loading -> item { CircularProgressIndicator() }
            s.error != null -> item {
                NeoCard {
                    // When offline is set, the error text gets a connection notice in front of it;
                    // otherwise the error is shown as is.
                    Text(if (s.offline) "Sem conexão. ${s.error}" else s.error, color = MaterialTheme.colorScheme.error)
                    TextButton(onClick = viewModel::retry) { Text("Tentar de novo") }
                }
            }
            else -> {
                item {
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        items(s.routines, key = { it.id }) { r ->
                            FilterChip(selected = r.id == s.routineId, onClick = { viewModel.selectRoutine(r.id) }, label = { Text(r.name) })
                        }
                    }
                }
                item {
                    NeoCard {
                        Text("Nova rotina", style = MaterialTheme.typography.titleSmall)
                        OutlinedTextField(s.newRoutineName, viewModel::onRoutineName, Modifier.fillMaxWidth(), label = { Text("Nome da rotina") }, singleLine = true)
                        OutlinedTextField(s.newRoutineObjective, viewModel::onRoutineObjective, Modifier.fillMaxWidth(), label = { Text("Objetivo (opcional)") }, singleLine = true)
                        // Disabled while creating is true, so this button cannot start a second
                        // createRoutine until the flag clears.
                        OutlinedButton(onClick = viewModel::createRoutine, enabled = !s.creating) { Text(if (s.creating) "Criando…" else "Criar rotina") }
                    }
                }
                // The workouts row is added only when workouts is not empty.
                if (s.workouts.isNotEmpty()) item { RoutineBuilderWorkoutsRow(state, viewModel) }
                // Keyed by localId, so each card keeps its field state when blocks are added or
                // removed around it.
                items(s.blocks, key = { it.localId }) { block -> BlockCard(block, viewModel, onPick) }
                item {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // These kind strings must match the first values in BlockCard's chip list,
                        // or no chip shows as selected.
                        OutlinedButton(onClick = { viewModel.addBlock("straight") }) { Text("+ Bloco") }
                        OutlinedButton(onClick = { viewModel.addBlock("circuit") }) { Text("+ Circuito") }
                    }
                }
                s.fieldError?.let { item { Text(it, color = MaterialTheme.colorScheme.error) } }
                item {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                        // While saving, only the label changes; the button itself is not disabled
                        // here.
                        NeoBrutalButton(onClick = viewModel::save) { Text(if (s.saving) "Salvando…" else "Salvar treino") }
                        // Concluir appears only once saved is true, and it leaves through onClose.
                        if (s.saved) TextButton(onClick = onClose) { Text("Concluir") }
                    }
                }
            }
        }
    }
}

/** One workout of the selected routine; a tap selects it and loads its blocks. */
@Composable
internal fun RoutineBuilderWorkoutItemContent(workout: WorkoutDto, state: State<RoutineBuilderState>, viewModel: RoutineBuilderViewModel) {
    // Selected when this workout's id equals workoutId, read from the holder at composition time.
    FilterChip(
        selected = state.value.workoutId == workout.id,
        onClick = { viewModel.selectWorkout(workout.id) },
        label = { Text("Treino ${workout.label}") },
    )
}

/**
 * Shows one draft block: kind chips, rounds and rest fields, each exercise with its sets, and
 * buttons to add exercises or remove the block. Set edits address an exercise by its localId and a
 * set by its index in that exercise's set list.
 */
@Composable
private fun BlockCard(block: DraftBlock, viewModel: RoutineBuilderViewModel, onPick: (String) -> Unit) {
    // The actions are bound to this block, so each field passes only the exercise localId, the set
    // index and the new text.
    val setReps = setRepsAction(viewModel, block)
    val setLoad = setLoadAction(viewModel, block)
    val setRest = setRestAction(viewModel, block)
    val removeSet = removeSetAction(viewModel, block)
    val addSet = addSetAction(viewModel, block)
    val removeExercise = removeExerciseAction(viewModel, block)
    NeoCard {
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // In each pair, the first value is the kind stored on the block and compared with
            // block.kind; the second is the label shown.
            listOf("straight" to "Simples", "bi" to "Bi-set", "tri" to "Tri-set", "circuit" to "Circuito").forEach { (kind, label) ->
                FilterChip(selected = block.kind == kind, onClick = { blockKindAction(viewModel, block)(kind) }, label = { Text(label) })
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The rounds field is shown only for the grouped kinds bi, tri and circuit.
            if (block.kind != "straight") {
                OutlinedTextField(block.rounds, roundsAction(viewModel, block), Modifier.width(120.dp), label = { Text("Rodadas") }, singleLine = true)
            }
            OutlinedTextField(block.restSeconds, blockRestAction(viewModel, block), Modifier.width(140.dp), label = { Text("Descanso (s)") }, singleLine = true)
        }
        block.exercises.forEach { ex ->
            Text(ex.exercise.name, style = MaterialTheme.typography.titleSmall)
            // Edits and removal use the index i, so after a set is removed, every later set moves
            // down one index.
            ex.sets.forEachIndexed { i, set ->
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The text is passed through unfiltered, so any parsing or validation happens
                    // in the view model.
                    OutlinedTextField(set.reps, { setReps(ex.localId, i, it) }, Modifier.width(80.dp), label = { Text("Reps") }, singleLine = true)
                    OutlinedTextField(set.loadKg, { setLoad(ex.localId, i, it) }, Modifier.width(90.dp), label = { Text("Kg") }, singleLine = true)
                    OutlinedTextField(set.restSeconds, { setRest(ex.localId, i, it) }, Modifier.width(90.dp), label = { Text("Desc.") }, singleLine = true)
                    TextButton(onClick = { removeSet(ex.localId, i) }) { Text("−") }
                }
            }
            Row {
                TextButton(onClick = { addSet(ex.localId) }) { Text("+ Série") }
                TextButton(onClick = { removeExercise(ex.localId) }) { Text("Remover exercício") }
            }
        }
        Row {
            // onPick is handed to pickExerciseAction; onPick stores this block's id before opening
            // the picker.
            TextButton(onClick = pickExerciseAction(viewModel, block, onPick)) { Text("+ Exercícios") }
            TextButton(onClick = removeBlockAction(viewModel, block)) { Text("Remover bloco") }
        }
    }
}
