/*
 * Keeps the AI assistant screen's state in one StateFlow. That state holds the plan inputs, two
 * busy flags, the latest review and draft results, and a one-shot message. runReview and
 * generateDraft each launch a coroutine on viewModelScope that calls AiGateway. Each raises its
 * own busy flag for the call, then stores either the result or a friendlyError text in message.
 * The UI reads state and calls consumeMessage once a message has been shown.
 */
package app.pfc.ui.feature.ai

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pfc.data.SharedDemoBridge
import app.pfc.data.remote.AiPrescribeRequestDto
import app.pfc.ui.feature.common.friendlyError
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AiAssistantViewModel @Inject constructor(
    private val gateway: AiGateway,
) : ViewModel() {

    private val _state = MutableStateFlow(AiAssistantUiState())
    val state: StateFlow<AiAssistantUiState> = _state.asStateFlow()

    /** Atualiza inputs. */
    fun setDaysPerWeek(days: Int) = _state.update { it.copy(daysPerWeek = days.coerceIn(1, 7)) }
    fun setLevel(level: String) = _state.update { it.copy(level = level) }
    fun setGoal(goal: String) = _state.update { it.copy(goal = goal) }

    /**
     * Executa a revisão/sugestão da IA para o aluno (somente leitura).
     * Nunca grava ficha.
     */
    fun runReview(studentId: String) {
        // While a review is running, further calls return without starting another one.
        if (_state.value.isReviewing) return
        viewModelScope.launch {
            _state.update { it.copy(isReviewing = true) }
            runCatching { gateway.reviewStudent(studentId) }
                .onSuccess { res -> _state.update { it.copy(isReviewing = false, review = res) } }
                .onFailure { e -> _state.update { it.copy(isReviewing = false, message = e.friendlyError()) } }
        }
    }

    /**
     * Gera/ajusta FICHA DE TREINO via IA.
     * [apply] false → só sugere; true → pede que a ficha seja salva para o aluno.
     */
    fun generateDraft(studentId: String, apply: Boolean = false) {
        if (_state.value.isPrescribing) return
        // The request comes from a snapshot taken before launch, so later input edits don't change
        // it. A blank goal such as "  " is sent as null.
        val s = _state.value
        val request = AiPrescribeRequestDto(
            daysPerWeek = s.daysPerWeek,
            goal = s.goal.trim().ifEmpty { null },
            level = s.level,
            apply = apply,
        )
        viewModelScope.launch {
            _state.update { it.copy(isPrescribing = true) }
            runCatching { gateway.prescribeDraft(studentId, request) }
                .onSuccess { res ->
                    val msg = if (res.applied) "Ficha gerada e salva para o aluno!" else null
                    // msg is non-null only when applied is true, so the !! holds. The draft is
                    // recorded in SharedDemoBridge only when it was saved.
                    if (res.applied) SharedDemoBridge.recordCoachAiReviewOrUpdate(msg!!, res.draft)
                    _state.update { it.copy(isPrescribing = false, draftResult = res, message = msg) }
                }
                .onFailure { e -> _state.update { it.copy(isPrescribing = false, message = e.friendlyError()) } }
        }
    }

    /**
     * Clears the message so it is not shown again.
     */
    fun consumeMessage() = _state.update { it.copy(message = null) }
}
