package app.pfc.data.remote

import kotlinx.serialization.Serializable

/** `GET sync`: the signed-in student's routines as the trainer saved them. */
@Serializable
data class SyncResponse(
    val routines: List<RoutineDto> = emptyList(),
)
