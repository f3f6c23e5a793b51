package app.pfc.data.remote

import kotlinx.serialization.Serializable

/** One outbox entry as `POST sync/outbox` takes it; payload is the entry's JSON text. */
@Serializable
data class OutboxItemRequest(
    val entity: String,
    val payload: String,
    val idempotencyKey: String,
)
