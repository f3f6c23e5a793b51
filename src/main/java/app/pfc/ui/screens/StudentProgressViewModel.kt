/*
 * Backs the student progress screen with history and workout from the repository, the coach pulse
 * state relayed from a shared object, and a one-shot message that demo actions set and the UI
 * clears.
 */
package app.pfc.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pfc.data.CoachPulseState
import app.pfc.data.SessionRepository
import app.pfc.data.SharedDemoBridge
import app.pfc.data.local.SessionEntity
import app.pfc.data.local.WorkoutItemEntity
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class StudentProgressViewModel @Inject constructor(private val repository: SessionRepository) : ViewModel() {
    val history: StateFlow<List<SessionEntity>> = repository.history().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val workout: StateFlow<List<WorkoutItemEntity>> = repository.workout().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val pulse: StateFlow<CoachPulseState> = SharedDemoBridge.pulse
    /**
     * StateFlow drops equal consecutive values, so the same text set twice without clearing in
     * between would not reach collectors again.
     */
    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    fun simulateCoachResponse() {
        // workout.value fills only while something collects the flow; before that it is the empty
        // initial list, and the call does nothing.
        val items = workout.value
        if (items.isEmpty()) return
        viewModelScope.launch {
            _message.value = repository.applyCoachAdjustmentDemo(items)
        }
    }

    fun updateParq(hasRisk: Boolean) {
        // The same text goes to the shared bridge and to the local message.
        val text = if (hasRisk) "PAR-Q com atenção · Alerta enviado ao Personal" else "PAR-Q atualizado · Sem restrições"
        SharedDemoBridge.updateParq(text)
        _message.value = text
    }

    /**
     * Resetting to null lets the next identical message be emitted again.
     */
    fun consumeMessage() { _message.value = null }
}
