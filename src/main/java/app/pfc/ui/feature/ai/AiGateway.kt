package app.pfc.ui.feature.ai

import app.pfc.data.remote.AiPrescribeRequestDto
import app.pfc.data.remote.AiPrescribeResponseDto
import app.pfc.data.remote.AiReviewResponseDto

/**
 * Porta de IA do app. Abstrai o repositório para o ViewModel.
 */
interface AiGateway {
    /**
     * Callers that omit sessionLimit, such as the ViewModel, get 5.
     */
    suspend fun reviewStudent(studentId: String, sessionLimit: Int = 5): AiReviewResponseDto
    suspend fun prescribeDraft(studentId: String, request: AiPrescribeRequestDto): AiPrescribeResponseDto
}
