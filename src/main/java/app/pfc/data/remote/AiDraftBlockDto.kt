/*
 * Serializable block of an AI draft workout; fields left out default to null or empty.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class AiDraftBlockDto(
    val restSeconds: Int? = null,
    val exercises: List<AiDraftExerciseDto> = emptyList(),
)
