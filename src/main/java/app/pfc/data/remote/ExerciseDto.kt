/*
 * Serializable exercise with its id, name and muscle group.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class ExerciseDto(
    val id: String,
    val name: String,
    val muscleGroup: String,
)
