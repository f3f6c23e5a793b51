package app.pfc.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Uma série logada.
 */
@Entity(tableName = "set_logs")
data class SetLogEntity(
    @PrimaryKey val id: String,
    val sessionId: String,
    val workoutItemId: String,
    val position: Int,
    val reps: Int,
    val loadKg: Double,
    val rpe: Double?,
    val completedAt: Long,
)
