/*
 * Serializable answer to an AI prescription: the draft, whether it was applied, and an optional
 * rationale.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class AiPrescribeResponseDto(
    val applied: Boolean,
    val draft: AiRoutineDraftDto,
    val rationale: String? = null,
)
