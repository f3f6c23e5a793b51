package app.pfc.data.remote

import kotlinx.serialization.Serializable

/** The signed-in account; role is "trainer" or "student". */
@Serializable
data class MeDto(
    val id: String,
    val email: String,
    val name: String,
    val role: String,
)
