/*
 * Serializable payload with a password and a name, encoded by kotlinx.serialization.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class AcceptInviteRequest(
    val password: String,
    val name: String,
)
