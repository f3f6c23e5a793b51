/*
 * Serializable access and refresh token pair, as ApiClient.refreshToken reads and saves it.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class AuthTokens(
    val accessToken: String,
    val refreshToken: String,
)
