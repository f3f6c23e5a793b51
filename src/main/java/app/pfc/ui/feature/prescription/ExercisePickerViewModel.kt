/*
 * Drives an exercise picker by keeping the query, muscle-group filter, results, known groups and
 * selection in one StateFlow, and reloading exercises from the gateway whenever the query or group
 * changes. Every load cancels the one before it, so only the newest request writes results. Typing
 * waits 300 ms before loading, while group changes, retries and the first load start at once.
 * Known groups only grow: each result adds its groups, sorted and without duplicates.
 */
package app.pfc.ui.feature.prescription

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pfc.data.remote.ExerciseDto
import app.pfc.ui.feature.common.friendlyError
import app.pfc.ui.feature.common.isOffline
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class ExercisePickerViewModel @Inject constructor(
    private val gateway: PrescriptionGateway,
) : ViewModel() {

    private val _state = MutableStateFlow(ExercisePickerState())
    val state: StateFlow<ExercisePickerState> = _state.asStateFlow()

    /**
     * The latest load job. Cancelling it drops a pending delay or an in-flight request, so stale
     * results never replace newer ones.
     */
    private var debounce: Job? = null

    init {
        load(immediate = true)
    }

    fun onQueryChange(value: String) {
        _state.value = _state.value.copy(query = value)
        load(immediate = false)
    }

    fun onGroupChange(group: String?) {
        // Choosing the active group again clears the filter. For example, "A" then "A" gives null.
        _state.value = _state.value.copy(group = if (_state.value.group == group) null else group)
        // filtro por músculo é imediato; só a busca por texto espera digitar.
        load(immediate = true)
    }

    fun load(immediate: Boolean = true) {
        debounce?.cancel()
        debounce = viewModelScope.launch {
            // Each keystroke restarts this wait, so only the last query within 300 ms reaches the
            // gateway.
            if (!immediate) delay(300)
            _state.value = _state.value.copy(loading = true, error = null)
            runCatching {
                // A blank or whitespace-only query is sent as null.
                val query = _state.value.query.trim().ifEmpty { null }
                gateway.exercises(query, _state.value.group)
            }.onSuccess { list ->
                _state.value = _state.value.copy(
                    loading = false,
                    offline = false,
                    exercises = list,
                    groups = (_state.value.groups + list.map { it.muscleGroup }).distinct().sorted(),
                )
            }.onFailure {
                // A request cancelled by a newer query or group is no failure: the newer load
                // owns the state.
                if (it is CancellationException) throw it
                // Offline failures set the offline flag and leave error null. Other failures get a
                // friendly message.
                _state.value = _state.value.copy(
                    loading = false,
                    offline = it.isOffline,
                    error = if (it.isOffline) null else it.friendlyError(),
                )
            }
        }
    }

    fun toggle(exercise: ExerciseDto) {
        val next = _state.value.selected.toMutableMap()
        // Keyed by id, so a second tap on the same exercise removes it.
        if (next.containsKey(exercise.id)) next.remove(exercise.id) else next[exercise.id] = exercise
        _state.value = _state.value.copy(selected = next)
    }

    /** Itens escolhidos em JSON. */
    fun toJson(): String = Json.encodeToString(
        ListSerializer(ExerciseDto.serializer()),
        _state.value.selected.values.toList(),
    )

    fun retry() = load(immediate = true)
}
