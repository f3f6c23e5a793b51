/*
 * Serializable exercise of an AI draft block, with an optional note and its sets.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class AiDraftExerciseDto(
    val exerciseId: String,
    val note: String? = null,
    val sets: List<AiDraftSetDto> = emptyList(),
)
