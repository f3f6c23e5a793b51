package app.pfc.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Sessão de treino.
 */
@Entity(tableName = "sessions")
data class SessionEntity(
    @PrimaryKey val id: String,
    val workoutName: String,
    val startedAt: Long,
    val endedAt: Long? = null,
    val clientElapsedMs: Long? = null,
    val syncedAt: Long? = null,
    val borg: Int? = null,
    val pain: Boolean = false,
    val comment: String? = null,
    val aiStatus: String = "Em andamento",
)
