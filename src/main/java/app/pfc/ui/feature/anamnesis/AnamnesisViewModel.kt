/*
 * Runs the anamnesis flow for one student. start asks the gateway to create an anamnesis and moves
 * the state from Loading to Flow, or to Error. answer, observations, next and previous each
 * replace the Flow state with an edited copy, and each does nothing in any other state. On the
 * last step next calls submit, which posts the answers and then sets Done.
 */
package app.pfc.ui.feature.anamnesis

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pfc.data.repository.AnamnesisRequest
import app.pfc.ui.feature.assessment.AssessmentGateway
import app.pfc.ui.feature.common.friendlyError
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AnamnesisViewModel @Inject constructor(
    private val gateway: AssessmentGateway,
) : ViewModel() {

    private val _state = MutableStateFlow<AnamnesisUiState>(AnamnesisUiState.Loading)
    val state: StateFlow<AnamnesisUiState> = _state.asStateFlow()

    /**
     * This keeps the id so that retry can call start again without its caller.
     */
    private var studentId = ""

    fun start(id: String) {
        studentId = id
        viewModelScope.launch {
            // Setting Loading again here lets a retry show loading instead of the old error.
            _state.value = AnamnesisUiState.Loading
            runCatching { gateway.createAnamnesis(AnamnesisRequest(id)) }
                .onSuccess { d ->
                    val anamnesisId = d["id"] ?: d["anamnesisId"]
                    if (anamnesisId != null) {
                        _state.value = AnamnesisUiState.Flow(anamnesisId = anamnesisId)
                    } else {
                        _state.value = AnamnesisUiState.Error("O servidor não devolveu o identificador da anamnese.")
                    }
                }
                .onFailure { _state.value = AnamnesisUiState.Error(it.friendlyError()) }
        }
    }

    fun answer(value: String) {
        val s = _state.value as? AnamnesisUiState.Flow ?: return
        // Adding the pair replaces any earlier answer to the same question.
        _state.value = s.copy(answers = s.answers + (s.question.id to value))
    }

    fun observations(value: String) {
        val s = _state.value as? AnamnesisUiState.Flow ?: return
        _state.value = s.copy(observations = value)
    }

    fun next() {
        val s = _state.value as? AnamnesisUiState.Flow ?: return
        // On the last step next submits instead of advancing, so step never passes lastIndex.
        if (s.step < anamnesisQuestions.lastIndex) {
            _state.value = s.copy(step = s.step + 1)
        } else {
            submit()
        }
    }

    fun previous() {
        val s = _state.value as? AnamnesisUiState.Flow ?: return
        if (s.step > 0) _state.value = s.copy(step = s.step - 1)
    }

    fun submit() {
        val s = _state.value as? AnamnesisUiState.Flow ?: return
        // A save already in flight posts these answers; a second tap sends nothing.
        if (s.saving) return
        viewModelScope.launch {
            _state.value = s.copy(saving = true)
            // The payload comes from the snapshot s, taken before launching. On failure the state
            // goes back to that snapshot with saving cleared and the error set.
            runCatching {
                val payload = buildMap {
                    putAll(s.answers)
                    // Observations are sent trimmed and only when not blank.
                    if (s.observations.isNotBlank()) put("observations", s.observations.trim())
                }
                gateway.answer(s.anamnesisId, payload)
            }.onSuccess {
                // This is true if any parq question was answered exactly "sim". If no question has
                // the parq flag, it is false.
                val parqPositive = anamnesisQuestions
                    .filter { it.parq }
                    .any { s.answers[it.id] == "sim" }
                _state.value = AnamnesisUiState.Done(parqPositive)
            }.onFailure { _state.value = s.copy(saving = false, error = it.friendlyError()) }
        }
    }

    /**
     * This creates a new anamnesis for the id stored by the last start.
     */
    fun retry() = start(studentId)
}
