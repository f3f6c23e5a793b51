/*
 * Tracks workout sessions locally: a session stays open while endedAt is null, and close stamps it
 * so it then shows in the history flow and session count. Set logs hang off a session id and are
 * read grouped by workout item.
 */
package app.pfc.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/** Operações locais de sessão e séries. */
@Dao
interface SessionDao {
    /**
     * Without ORDER BY, which open row returns is unspecified when several exist; null means none
     * is open.
     */
    @Query("SELECT * FROM sessions WHERE endedAt IS NULL LIMIT 1")
    suspend fun openSession(): SessionEntity?

    @Query("SELECT * FROM sessions WHERE endedAt IS NOT NULL ORDER BY endedAt DESC")
    fun observeHistory(): Flow<List<SessionEntity>>

    @Query("SELECT COUNT(*) FROM set_logs WHERE sessionId = :sessionId")
    suspend fun setCount(sessionId: String): Int

    @Query("SELECT * FROM set_logs WHERE sessionId = :sessionId ORDER BY workoutItemId, position")
    fun observeSets(sessionId: String): Flow<List<SetLogEntity>>

    @Query("SELECT COUNT(*) FROM sessions WHERE endedAt IS NOT NULL")
    suspend fun sessionCount(): Int

    @Insert
    suspend fun logSet(log: SetLogEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(session: SessionEntity)

    /**
     * Omitted borg, pain, comment and aiStatus still overwrite the row with their defaults,
     * erasing earlier values.
     */
    @Query("UPDATE sessions SET endedAt = :endedAt, clientElapsedMs = :elapsed, borg = :borg, pain = :pain, comment = :comment, aiStatus = :aiStatus WHERE id = :id")
    suspend fun close(id: String, endedAt: Long, elapsed: Long, borg: Int? = null, pain: Boolean = false, comment: String? = null, aiStatus: String = "Enviado ao Personal · Aguardando revisão")
}
