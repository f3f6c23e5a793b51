package app.pfc.ui.feature.students

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pfc.ui.feature.common.friendlyError
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Detail for one student + the coach's **pause / reactivate** management
 * action.
 *
 * The student is resolved from the coach's own roster ([StudentGateway.list]).
 */
class StudentDetailViewModel @Inject constructor(
    private val gateway: StudentGateway,
) : ViewModel() {

    private val _state = MutableStateFlow<StudentDetailUiState>(StudentDetailUiState.Loading)
    val state: StateFlow<StudentDetailUiState> = _state.asStateFlow()

    /** User-visible management confirmation/error, one-shot. */
    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    private var studentId: String = ""

    /** Load the student by id; skipped when that student is already shown. */
    fun load(id: String) {
        // Reloads only when the id changes or the shown state isn't Content, so a Loading or
        // Failure state for the same id is retried.
        if (id == studentId && _state.value is StudentDetailUiState.Content) return
        studentId = id
        viewModelScope.launch {
            _state.value = StudentDetailUiState.Loading
            // Reads the whole roster with no status filter, so paused students are found too; an
            // unknown id becomes Failure, not an error.
            runCatching { gateway.list().firstOrNull { it.id == id } }
                .onSuccess { match ->
                    _state.value = if (match != null) StudentDetailUiState.Content(match)
                    else StudentDetailUiState.Failure("Aluno não encontrado na sua lista.")
                }
                .onFailure { _state.value = StudentDetailUiState.Failure(friendlyError(it)) }
        }
    }

    /**
     * Pause an active student / reactivate a paused one. On success the shown
     * student takes the new status.
     */
    fun toggleStatus() {
        // Does nothing unless a student is shown.
        val content = _state.value as? StudentDetailUiState.Content ?: return
        val current = content.student
        // Only "paused" maps to "active"; every other status, including "active", becomes
        // "paused".
        val newStatus = if (current.status == "paused") "active" else "paused"
        viewModelScope.launch {
            // A null goal is sent because this action only changes status.
            runCatching { gateway.update(current.id, newStatus, null) }
                .onSuccess {
                    // Updates the shown copy in place of a reload. On failure the state is left
                    // unchanged and only the message is set.
                    _state.value = StudentDetailUiState.Content(current.copy(status = newStatus))
                    _message.value = if (newStatus == "paused") "Aluno pausado" else "Aluno reativado"
                }
                .onFailure { _message.value = friendlyError(it) }
        }
    }

    /** UI has shown the message — clear it. */
    fun consumeMessage() { _message.value = null }
}
