package app.pfc.data.repository

import kotlinx.serialization.Serializable

/** `POST assessments`: measures in kg and cm; waist, hip and notes may be left out. */
@Serializable
data class AssessmentRequest(
    val studentId: String,
    val weightKg: Double,
    val heightCm: Double,
    val waistCm: Double? = null,
    val hipCm: Double? = null,
    val notes: String? = null,
)
