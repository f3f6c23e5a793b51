package app.pfc.data.remote

import kotlinx.serialization.Serializable

/** A block of a workout; rounds only for circuits and bi/tri sets. */
@Serializable
data class BlockDto(
    val kind: String,
    val rounds: Int? = null,
    val restSeconds: Int? = null,
    val index: Int,
    val exercises: List<BlockExerciseDto> = emptyList(),
)
