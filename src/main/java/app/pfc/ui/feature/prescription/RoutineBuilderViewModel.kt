/*
 * Edits the blocks of a student's workout. `load` fetches that student's routines and, by default,
 * selects the first routine and its first workout, whose blocks become editable drafts. All UI
 * input goes through one `StateFlow` and is applied as immutable copies of `RoutineBuilderState`;
 * `save` then validates the drafts and sends them back as DTOs. The exercise picker returns its
 * result through the `SavedStateHandle`, so `startPicking` must store the target block id before
 * the picker writes `picked_exercises`.
 */
package app.pfc.ui.feature.prescription

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pfc.data.remote.BlockDto
import app.pfc.data.remote.BlockExerciseDto
import app.pfc.data.remote.ExerciseDto
import app.pfc.data.remote.PrescribedSetDto
import app.pfc.data.remote.WorkoutDto
import app.pfc.ui.feature.common.friendlyError
import app.pfc.ui.feature.common.isOffline
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class RoutineBuilderViewModel @Inject constructor(
    private val gateway: PrescriptionGateway,
    private val handle: SavedStateHandle,
) : ViewModel() {
    private val _state = MutableStateFlow(RoutineBuilderState())
    val state: StateFlow<RoutineBuilderState> = _state.asStateFlow()
    /**
     * Stays empty until `load` runs; `createRoutine` and `retry` both reuse whatever value was
     * stored last.
     */
    private var studentId = ""
    /**
     * Ignoring unknown keys keeps the picker payload decodable even when it carries fields that
     * `ExerciseDto` does not declare.
     */
    private val json = Json { ignoreUnknownKeys = true }

    init {
        // The exercise picker hands its result back through the saved state handle.
        viewModelScope.launch {
            // The flow emits the current value on collection, so a payload already waiting in the
            // handle is applied as soon as the ViewModel is created.
            handle.getStateFlow<String?>("picked_exercises", null).collect { payload ->
                if (payload.isNullOrBlank()) return@collect
                // If no block was recorded, `blockId` is empty, and `applyPicked` normally appends
                // the exercises as a new block.
                val blockId = handle.get<String>("picked_block").orEmpty()
                applyPicked(blockId, payload)
                // Clearing the key emits null, which the blank check skips; it also lets a later
                // identical payload count as a new value.
                handle.set("picked_exercises", null)
            }
        }
    }

    fun load(id: String) {
        // A reload is skipped only for the same student with a routine already selected; after a
        // failed or empty load `routineId` is null, so `retry` reloads.
        if (id == studentId && _state.value.routineId != null) return
        studentId = id
        viewModelScope.launch {
            // Replaces the whole state, dropping any drafts, typed names and pending messages.
            _state.value = RoutineBuilderState(loading = true)
            runCatching { gateway.routines(id) }
                .onSuccess { routines ->
                    val current = routines.firstOrNull()
                    // When there are no routines or no workouts, the ids stay null and `blocks`
                    // becomes empty.
                    val workout = current?.workouts?.firstOrNull()
                    _state.value = RoutineBuilderState(
                        loading = false,
                        routines = routines,
                        routineId = current?.id,
                        workouts = current?.workouts.orEmpty(),
                        workoutId = workout?.id,
                        blocks = workout?.toDrafts().orEmpty(),
                    )
                }
                .onFailure { error ->
                    _state.value = RoutineBuilderState(
                        loading = false,
                        error = friendlyError(error),
                        offline = error.isOffline(),
                    )
                }
        }
    }

    fun createRoutine() {
        val name = _state.value.newRoutineName.trim()
        // The check runs on the trimmed text, so " a " becomes "a" and is rejected with length 1.
        if (name.length < 2) {
            _state.value = _state.value.copy(fieldError = "Dê um nome com pelo menos 2 letras.")
            return
        }
        viewModelScope.launch {
            _state.value = _state.value.copy(creating = true, fieldError = null)
            // A blank objective is sent as null, not as an empty string.
            val objective = _state.value.newRoutineObjective.trim().ifBlank { null }
            runCatching { gateway.createRoutine(studentId, name, objective) }
                .onSuccess { routine ->
                    val firstWorkout = routine.workouts.firstOrNull()
                    // Reads `_state.value` again on completion, so edits made while the request
                    // ran are kept and the new routine is appended to the list.
                    _state.value = _state.value.copy(
                        routines = _state.value.routines + routine,
                        routineId = routine.id,
                        workouts = routine.workouts,
                        workoutId = firstWorkout?.id,
                        blocks = firstWorkout?.toDrafts().orEmpty(),
                        newRoutineName = "",
                        newRoutineObjective = "",
                        creating = false,
                        message = if (routine.workouts.isEmpty()) "Rotina criada, mas o servidor ainda não devolveu um treino para ela." else "Rotina criada",
                    )
                }
                .onFailure { error -> _state.value = _state.value.copy(creating = false, message = friendlyError(error)) }
        }
    }


    /**
     * An unknown id is ignored; switching routine rebuilds the drafts from its first workout and
     * discards unsaved edits.
     */
    fun selectRoutine(id: String) {
        val routine = _state.value.routines.firstOrNull { it.id == id } ?: return
        val workout = routine.workouts.firstOrNull()
        _state.value = _state.value.copy(
            routineId = routine.id,
            workouts = routine.workouts,
            workoutId = workout?.id,
            blocks = workout?.toDrafts().orEmpty(),
            fieldError = null,
        )
    }

    /**
     * Like `selectRoutine`, this replaces the current drafts with the chosen workout's blocks.
     */
    fun selectWorkout(id: String) {
        val workout = _state.value.workouts.firstOrNull { it.id == id } ?: return
        _state.value = _state.value.copy(workoutId = workout.id, blocks = workout.toDrafts())
    }

    fun onRoutineName(value: String) { _state.value = _state.value.copy(newRoutineName = value) }
    fun onRoutineObjective(value: String) { _state.value = _state.value.copy(newRoutineObjective = value) }
    fun addBlock(kind: String) { _state.value = _state.value.copy(blocks = _state.value.blocks + DraftBlock(kind = kind), fieldError = null) }
    fun removeBlock(localId: String) { _state.value = _state.value.copy(blocks = _state.value.blocks.filterNot { it.localId == localId }) }
    fun setBlockKind(localId: String, kind: String) = updateBlock(localId) { it.copy(kind = kind) }
    /**
     * Non-digits are dropped as they are typed, so "3x" is stored as "3".
     */
    fun setRounds(localId: String, value: String) = updateBlock(localId) { it.copy(rounds = value.filter(Char::isDigit)) }
    fun setBlockRest(localId: String, value: String) = updateBlock(localId) { it.copy(restSeconds = value.filter(Char::isDigit)) }
    /**
     * Must run before the picker writes its result, because the collector in `init` reads
     * `picked_block` when the payload arrives.
     */
    fun startPicking(blockId: String) { handle["picked_block"] = blockId }

    fun applyPicked(blockId: String, payload: String) {
        // Malformed JSON decodes to an empty list and is ignored without any message.
        val picked = runCatching { json.decodeFromString(ListSerializer(ExerciseDto.serializer()), payload) }
            .getOrDefault(emptyList())
        if (picked.isEmpty()) return
        val newExercises = picked.map { DraftExercise(exercise = it) }
        // When no block has this id, the picked exercises become a new `DraftBlock` with its
        // default fields.
        val existing = _state.value.blocks.any { it.localId == blockId }
        if (!existing) {
            _state.value = _state.value.copy(blocks = _state.value.blocks + DraftBlock(exercises = newExercises))
            return
        }
        _state.value = _state.value.copy(
            blocks = _state.value.blocks.map { block ->
                if (block.localId == blockId) block.copy(exercises = block.exercises + newExercises) else block
            },
            fieldError = null,
        )
    }

    fun removeExercise(blockId: String, exerciseLocalId: String) = updateBlock(blockId) { block ->
        block.copy(exercises = block.exercises.filterNot { it.localId == exerciseLocalId })
    }
    fun addSet(blockId: String, exerciseLocalId: String) = updateExercise(blockId, exerciseLocalId) {
        it.copy(sets = it.sets + DraftSet())
    }
    /**
     * The last remaining set is never removed, and an index outside the list removes nothing.
     */
    fun removeSet(blockId: String, exerciseLocalId: String, index: Int) = updateExercise(blockId, exerciseLocalId) {
        if (it.sets.size > 1) it.copy(sets = it.sets.filterIndexed { i, _ -> i != index }) else it
    }
    fun setSetReps(blockId: String, exerciseLocalId: String, index: Int, value: String) =
        updateSet(blockId, exerciseLocalId, index) { it.copy(reps = value.filter(Char::isDigit)) }
    fun setSetLoad(blockId: String, exerciseLocalId: String, index: Int, value: String) =
        updateSet(blockId, exerciseLocalId, index) { it.copy(loadKg = value.filter { c -> c.isDigit() || c == '.' || c == ',' }.replace(',', '.')) }
    fun setSetRest(blockId: String, exerciseLocalId: String, index: Int, value: String) =
        updateSet(blockId, exerciseLocalId, index) { it.copy(restSeconds = value.filter(Char::isDigit)) }

    /**
     * Validation runs first, so content errors are reported before a missing workout.
     */
    fun save() {
        val current = _state.value
        val workoutId = current.workoutId
        val problem = validate(current)
        if (problem != null) { _state.value = current.copy(fieldError = problem); return }
        if (workoutId == null) { _state.value = current.copy(fieldError = "Escolha um treino para salvar os blocos."); return }
        viewModelScope.launch {
            // The saving flag and the DTO both come from the snapshot `current` taken when `save`
            // was called.
            _state.value = current.copy(saving = true, fieldError = null)
            runCatching { gateway.saveWorkoutBlocks(workoutId, current.toDto()) }
                .onSuccess { _state.value = _state.value.copy(saving = false, message = "Treino salvo", saved = true) }
                .onFailure { error -> _state.value = _state.value.copy(saving = false, message = friendlyError(error), offline = error.isOffline()) }
        }
    }

    fun consumeMessage() { _state.value = _state.value.copy(message = null) }
    /**
     * Repeats `load` with the last student id; the guard in `load` lets it through while
     * `routineId` is null.
     */
    fun retry() = load(studentId)

    /**
     * Returns only the first problem found, checking blocks, then exercises, then sets in list
     * order, or null when everything passes. Empty or "0" reps fail, a blank load is allowed, and
     * rounds are checked only for "circuit" blocks; for example, rounds "0" on a circuit fails.
     */
    private fun validate(state: RoutineBuilderState): String? {
        if (state.blocks.isEmpty()) return "Adicione ao menos um bloco."
        state.blocks.forEach { block ->
            if (block.exercises.isEmpty()) return "Todo bloco precisa de ao menos um exercício."
            if (block.kind == "circuit" && (block.rounds.toIntOrNull() ?: 0) < 1) return "Circuito precisa de pelo menos 1 rodada."
            block.exercises.forEach { exercise ->
                if (exercise.sets.isEmpty()) return "Adicione séries ao exercício ${exercise.exercise.name}."
                exercise.sets.forEach { set ->
                    if ((set.reps.toIntOrNull() ?: 0) <= 0) return "Revise as repetições de ${exercise.exercise.name}."
                    if (set.loadKg.isNotBlank() && set.loadKg.toDoubleOrNull() == null) return "Carga inválida em ${exercise.exercise.name}."
                }
            }
        }
        return null
    }

    /**
     * Every edit helper ends here and clears `fieldError`, even when no block matches `localId`
     * and the list is left unchanged.
     */
    private fun updateBlock(localId: String, transform: (DraftBlock) -> DraftBlock) {
        _state.value = _state.value.copy(blocks = _state.value.blocks.map { if (it.localId == localId) transform(it) else it }, fieldError = null)
    }
    /**
     * Narrows `updateBlock` to one exercise inside the matching block; the other exercises are
     * kept as they are.
     */
    private fun updateExercise(blockId: String, exerciseLocalId: String, transform: (DraftExercise) -> DraftExercise) =
        updateBlock(blockId) { block ->
            block.copy(exercises = block.exercises.map { if (it.localId == exerciseLocalId) transform(it) else it })
        }
    /**
     * Narrows further to one set by position, so an index outside the list changes nothing.
     */
    private fun updateSet(blockId: String, exerciseLocalId: String, index: Int, transform: (DraftSet) -> DraftSet) =
        updateExercise(blockId, exerciseLocalId) { exercise ->
            exercise.copy(sets = exercise.sets.mapIndexed { i, set -> if (i == index) transform(set) else set })
        }

    /**
     * Indexes are list positions, so reordering the drafts reorders what is saved. Blank or
     * unparsable numbers become null, and rounds are sent only for "circuit", "bi" and "tri"; any
     * other kind sends null rounds.
     */
    private fun RoutineBuilderState.toDto(): List<BlockDto> = blocks.mapIndexed { blockIndex, block ->
        BlockDto(
            kind = block.kind,
            rounds = block.rounds.toIntOrNull().takeIf { block.kind in setOf("circuit", "bi", "tri") },
            restSeconds = block.restSeconds.toIntOrNull(),
            index = blockIndex,
            exercises = block.exercises.mapIndexed { exerciseIndex, exercise ->
                BlockExerciseDto(
                    exerciseId = exercise.exercise.id,
                    index = exerciseIndex,
                    prescribedSets = exercise.sets.mapIndexed { setIndex, set ->
                        PrescribedSetDto(
                            index = setIndex,
                            reps = set.reps.toIntOrNull(),
                            loadKg = set.loadKg.toDoubleOrNull(),
                            restSeconds = set.restSeconds.toIntOrNull(),
                        )
                    },
                )
            },
        )
    }

    /**
     * Missing server values are filled in: rounds 3, block rest 90, set reps 10 and set rest 60,
     * with a null load becoming blank. A block with null rounds therefore shows "3". Each
     * conversion creates new random local ids for the exercises. The same `exerciseId` fills both
     * of the first two `ExerciseDto` arguments, and the third is empty.
     */
    private fun WorkoutDto.toDrafts(): List<DraftBlock> = blocks.map { block ->
        DraftBlock(
            kind = block.kind,
            rounds = (block.rounds ?: 3).toString(),
            restSeconds = (block.restSeconds ?: 90).toString(),
            exercises = block.exercises.map { exercise ->
                DraftExercise(
                    UUID.randomUUID().toString(),
                    ExerciseDto(exercise.exerciseId, exercise.exerciseId, ""),
                    exercise.prescribedSets.map { DraftSet((it.reps ?: 10).toString(), it.loadKg?.toString().orEmpty(), (it.restSeconds ?: 60).toString()) },
                )
            },
        )
    }
}
