/*
 * Immutable snapshot of the student–coach exchange: the latest student feedback (Borg score, pain
 * flag, comment), the coach's reply, an optional pending AI routine draft and PAR-Q status, with
 * defaults seeding a filled-in starting state.
 */
package app.pfc.data

import app.pfc.data.remote.AiRoutineDraftDto

data class CoachPulseState(
    val lastStudentFeedbackSummary: String = "Treino B concluído · Borg 7/10 · Sem dor relatada",
    val lastStudentPain: Boolean = false,
    val lastStudentPainComment: String? = null,
    val lastStudentBorg: Int = 7,
    val coachReplyMessage: String = "Personal analisou seu último treino e liberou +2,5 kg no Supino Reto.",
    val coachUpdatedAtLabel: String = "Hoje · Revisado pelo Personal",
    val pendingAiDraft: AiRoutineDraftDto? = null,
    val parqCompleted: Boolean = true,
    val parqStatusLabel: String = "PAR-Q preenchido · Sem restrições cardíacas",
)
