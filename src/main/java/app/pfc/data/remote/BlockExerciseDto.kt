/*
 * Serializable exercise entry of a block: id optional, exerciseId required, with its index and
 * prescribed sets.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class BlockExerciseDto(
    val id: String? = null,
    val exerciseId: String,
    val index: Int,
    val prescribedSets: List<PrescribedSetDto> = emptyList(),
    val note: String? = null,
)
