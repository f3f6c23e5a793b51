package app.pfc.ui.feature.ai

import app.pfc.data.remote.AiPrescribeResponseDto
import app.pfc.data.remote.AiReviewResponseDto

/** Estado da tela do Assistente de IA. */
data class AiAssistantUiState(
    val daysPerWeek: Int = 3,
    val level: String = "intermediario",
    val goal: String = "",
    val isReviewing: Boolean = false,
    val isPrescribing: Boolean = false,
    val review: AiReviewResponseDto? = null,
    val draftResult: AiPrescribeResponseDto? = null,
    val message: String? = null,
)
