package app.pfc.data.remote

import kotlinx.serialization.Serializable

/** The AI's read of the student's recent data: a summary and what to change. */
@Serializable
data class AiReviewResponseDto(
    val summary: String,
    val suggestions: List<String> = emptyList(),
)
