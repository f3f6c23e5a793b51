/*
 * Serializable login body: e-mail, password and the device id.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
    val email: String,
    val password: String,
    val deviceId: String,
)
