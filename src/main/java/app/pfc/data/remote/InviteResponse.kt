/*
 * Serializable answer to an invite, carrying the link's URL.
 */
package app.pfc.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class InviteResponse(
    val url: String,
)
