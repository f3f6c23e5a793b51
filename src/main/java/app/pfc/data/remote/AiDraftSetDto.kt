/*
 * Serializable set of an AI draft exercise; every field is optional and null when absent.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class AiDraftSetDto(
    val reps: Int? = null,
    val restSeconds: Int? = null,
    val loadKg: Double? = null,
    val rpeTarget: Double? = null,
)
