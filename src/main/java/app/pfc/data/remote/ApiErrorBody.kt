/*
 * Serializable error body of the API, holding a code and a message.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class ApiErrorBody(
    val code: String,
    val message: String,
)
