package app.pfc.data.remote

import kotlinx.serialization.Serializable

/** apply false only suggests a draft; true saves it as the student's routine. */
@Serializable
data class AiPrescribeRequestDto(
    val daysPerWeek: Int,
    val goal: String? = null,
    val level: String,
    val apply: Boolean = false,
)
