package app.pfc.data.remote

import kotlinx.serialization.Serializable

/**
 * DTO de la rutina de entrenamiento con sus bloques.
 */

@Serializable
data class WorkoutDto(
    val id: String,
    val label: String,
    val weekday: Int? = null, // null = sin dia fijo
    val position: Int = 0,
    val blocks: List<BlockDto> = emptyList(),
)
