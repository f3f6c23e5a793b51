/*
 * Exposes the home screen's state as StateFlows: the repository's workout list, the shared coach
 * pulse, a sync status text, the selected workout name and a banner message. On creation it seeds
 * the repository, applies any pending coach draft and then pulls from the server. refresh flattens
 * the pulled routines into rows, hands them to the repository and records the outcome in
 * syncState.
 */
package app.pfc.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.pfc.data.CoachPulseState
import app.pfc.data.SessionRepository
import app.pfc.data.SharedDemoBridge
import app.pfc.data.local.WorkoutItemEntity
import app.pfc.data.remote.ApiException
import app.pfc.data.repository.SyncRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class HomeViewModel @Inject constructor(
    private val repository: SessionRepository,
    private val sync: SyncRepository,
) : ViewModel() {

    /**
     * Starts as an empty list until the repository emits, and keeps the upstream collected for
     * five seconds after the last collector leaves.
     */
    val workout: StateFlow<List<WorkoutItemEntity>> = repository.workout()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val coachPulse: StateFlow<CoachPulseState?> = SharedDemoBridge.pulse

    private val _syncState = MutableStateFlow<String?>(null)
    val syncState: StateFlow<String?> = _syncState.asStateFlow()

    private val _selectedWorkoutName = MutableStateFlow<String?>(null)
    val selectedWorkoutName: StateFlow<String?> = _selectedWorkoutName.asStateFlow()

    private val _bannerMessage = MutableStateFlow<String?>(null)
    val bannerMessage: StateFlow<String?> = _bannerMessage.asStateFlow()

    init {
        viewModelScope.launch {
            // Seeding runs before the draft sync and the server pull, so both act on a seeded
            // repository.
            repository.ensureSeed()
            val updatedByAi = repository.syncPendingCoachDraft()
            if (updatedByAi) {
                // Set before refresh is called, so this banner can show while the pull is still
                // running.
                _bannerMessage.value = "Nova ficha enviada pelo Personal carregada!"
            }
            refresh()
        }
    }

    fun selectWorkout(name: String) {
        _selectedWorkoutName.value = name
    }

    /** Puxa a ficha do servidor e substitui o cache local. */
    fun refresh() {
        viewModelScope.launch {
            _syncState.value = "sincronizando"
            val result = runCatching { sync.pull(null) }
            result.onSuccess { delta ->
                // Achata rotinas -> treinos -> blocos -> exercícios em triplas
                // (nome do treino, exercício, bloco).
                val items = delta.routines.flatMap { routine ->
                    routine.workouts.flatMap { workout ->
                        workout.blocks.flatMap { block ->
                            block.exercises.map { ex -> Triple(workout.label, ex, block) }
                        }
                    }
                }
                // Called even when the server has no routines, with an empty list, and syncState
                // then reads "sem treinos no servidor".
                repository.replaceFromServer(items)
                _syncState.value =
                    if (delta.routines.isEmpty()) "sem treinos no servidor" else "atualizado"
            }
            result.onFailure {
                // Em caso de falha, o cache local continua em uso.
                _syncState.value =
                    if (it is ApiException) "erro: ${it.message}" else "offline, usando cache local"
            }
        }
    }

    fun simulateCoachAdjustment(currentItems: List<WorkoutItemEntity>) {
        // With an empty list nothing is launched and the current banner stays.
        if (currentItems.isEmpty()) return
        viewModelScope.launch {
            val messageForUi = repository.applyCoachAdjustmentDemo(currentItems)
            _bannerMessage.value = messageForUi
        }
    }

    fun start(workoutName: String, onStarted: (String) -> Unit) {
        // onStarted runs only after startSession returns, and not at all if viewModelScope is
        // cancelled first.
        viewModelScope.launch { onStarted(repository.startSession(workoutName)) }
    }

    /**
     * Clearing to null stops the same banner from being shown again.
     */
    fun consumeBanner() { _bannerMessage.value = null }
}
