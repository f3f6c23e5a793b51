package app.pfc.ui.feature.assessment

import app.pfc.data.repository.AnamnesisRequest
import app.pfc.data.repository.AssessmentRequest

/**
 * Porta de I/O da avaliação: criação, comparação e anamnese
 * (`createAnamnesis` + `answer`).
 */
interface AssessmentGateway {
    /**
     * Response fields come back as a flat string map.
     */
    suspend fun createAssessment(body: AssessmentRequest): Map<String, String>
    /**
     * The result type matches AssessmentState.comparison, so it can be stored unchanged.
     */
    suspend fun compare(ids: List<String>): List<Map<String, String>>

    /** Cria uma entrevista de anamnese e devolve os dados da resposta. */
    suspend fun createAnamnesis(body: AnamnesisRequest): Map<String, String>

    /** Submete as respostas (`answers`) da anamnese [anamnesisId]. */
    suspend fun answer(anamnesisId: String, answers: Map<String, String>)
}
