/*
 * Serializable AI routine draft: a routine name and its workouts, empty when absent.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class AiRoutineDraftDto(
    val routineName: String,
    val workouts: List<AiDraftWorkoutDto> = emptyList(),
)
