package app.pfc.data.local

/**
 * Fields after restSeconds are optional; exerciseName falls back to exerciseId when omitted.
 */
data class WorkoutItemEntity(
    val id: String,
    val workoutName: String,
    val position: Int,
    val exerciseId: String,
    val sets: Int,
    val targetReps: Int,
    val restSeconds: Int,
    val exerciseName: String = exerciseId,
    val muscleGroup: String = "Geral",
    val equipment: String = "Livre",
    val targetLoadKg: Double = 20.0,
    val targetRpe: Double = 8.0,
    val note: String? = null,
)
