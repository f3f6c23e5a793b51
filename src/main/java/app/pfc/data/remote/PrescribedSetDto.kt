/*
 * Serializable prescribed set: index required; reps, load in kg, rest and RPE target optional.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class PrescribedSetDto(
    val index: Int,
    val reps: Int? = null,
    val loadKg: Double? = null,
    val restSeconds: Int? = null,
    val rpeTarget: Double? = null,
)
