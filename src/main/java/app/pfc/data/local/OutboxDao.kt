/*
 * Queues offline writes, lists unprocessed ones oldest first, and stamps each processed by its
 * idempotency key.
 */
package app.pfc.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

/** DAO do outbox (fila offline de envio). */
@Dao
interface OutboxDao {
    /**
     * The default conflict strategy aborts, so reusing a key throws.
     */
    @Insert
    suspend fun enqueue(item: OutboxEntity)

    @Query("UPDATE outbox SET processedAt = :now WHERE idempotencyKey = :key")
    suspend fun markProcessed(key: String, now: Long)

    @Query("SELECT * FROM outbox WHERE processedAt IS NULL ORDER BY createdAt")
    suspend fun pending(): List<OutboxEntity>
}
