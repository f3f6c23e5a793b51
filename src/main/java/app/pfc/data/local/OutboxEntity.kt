package app.pfc.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Fila de envio offline, identificada por uma Idempotency-Key.
 */
@Entity(tableName = "outbox")
data class OutboxEntity(
    @PrimaryKey val idempotencyKey: String,
    val entity: String,
    val payload: String,
    val createdAt: Long,
    val processedAt: Long? = null,
)
