package app.pfc.data.remote

import kotlinx.serialization.Serializable

/** A null e-mail asks for a plain link. */
@Serializable
data class InviteRequest(
    val email: String? = null,
)
