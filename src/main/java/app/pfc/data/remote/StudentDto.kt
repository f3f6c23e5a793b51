package app.pfc.data.remote

import kotlinx.serialization.Serializable

/** A student of the trainer's roster; status is "active" or "paused". */
@Serializable
data class StudentDto(
    val id: String,
    val name: String,
    val email: String? = null,
    val status: String,
    val goal: String? = null,
)
