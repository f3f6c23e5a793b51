/*
 * Process-wide holder of one CoachPulseState in a StateFlow. Student feedback, coach replies and
 * PAR-Q updates each replace the value with a modified copy, and collectors of pulse receive each
 * new snapshot.
 */
package app.pfc.data

import app.pfc.data.remote.AiRoutineDraftDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Ponte leve para demonstração do fluxo aluno → treinador → aluno.
 */
object SharedDemoBridge {

    /**
     * Only this object writes the state; outside code gets the read-only view below.
     */
    private val _pulse = MutableStateFlow(CoachPulseState())
    val pulse: StateFlow<CoachPulseState> = _pulse.asStateFlow()

    fun recordStudentFeedback(
        workoutName: String,
        borg: Int,
        pain: Boolean,
        comment: String?,
    ) {
        // For example, ("Treino A", 8, true, " ") gives "Treino A · Borg 8/10 · DOR RELATADA", and
        // the blank comment is dropped.
        val summary = buildString {
            append("$workoutName · Borg $borg/10")
            append(if (pain) " · DOR RELATADA" else " · Sem dor")
            comment?.takeIf { it.isNotBlank() }?.let { append(" (\"$it\")") }
        }
        // Fields not listed here, such as pendingAiDraft and the PAR-Q status, carry over
        // unchanged; the pain flag picks the alert reply.
        _pulse.value = _pulse.value.copy(
            lastStudentFeedbackSummary = summary,
            lastStudentPain = pain,
            lastStudentPainComment = comment?.takeIf { it.isNotBlank() },
            lastStudentBorg = borg,
            coachReplyMessage = if (pain) {
                "Alerta enviado ao Personal! Aguardando ajuste na ficha."
            } else {
                "Treino enviado ao Personal · Aguardando próxima revisão."
            },
            coachUpdatedAtLabel = "Agora · Aguardando professor",
        )
    }

    fun recordCoachAiReviewOrUpdate(message: String, draft: AiRoutineDraftDto? = null) {
        _pulse.value = _pulse.value.copy(
            coachReplyMessage = message,
            coachUpdatedAtLabel = "Atualizado agora pelo Personal",
            pendingAiDraft = draft ?: _pulse.value.pendingAiDraft,
        )
    }

    fun clearPendingDraft() {
        _pulse.value = _pulse.value.copy(pendingAiDraft = null)
    }

    fun updateParq(statusLabel: String) {
        // Sets parqCompleted to true whatever the label text says.
        _pulse.value = _pulse.value.copy(
            parqCompleted = true,
            parqStatusLabel = statusLabel,
        )
    }
}
