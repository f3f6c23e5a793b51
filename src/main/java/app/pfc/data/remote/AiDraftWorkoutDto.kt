/*
 * Serializable workout of an AI routine draft: a label and its blocks.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class AiDraftWorkoutDto(
    val label: String,
    val blocks: List<AiDraftBlockDto> = emptyList(),
)
