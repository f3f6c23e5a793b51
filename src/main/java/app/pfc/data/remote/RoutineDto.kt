/*
 * Serializable routine with its workouts; objective is null and workouts empty when absent.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class RoutineDto(
    val id: String,
    val name: String,
    val objective: String? = null,
    val workouts: List<WorkoutDto> = emptyList(),
)
