/*
 * Serializable anamnesis request that names only the student, by id.
 */
package app.pfc.data.repository

import kotlinx.serialization.Serializable

@Serializable
data class AnamnesisRequest(
    val studentId: String,
)
