package app.pfc.data.repository

import app.pfc.data.local.OutboxDao
import app.pfc.data.remote.ApiClient
import app.pfc.data.remote.ApiErrorBody
import app.pfc.data.remote.ApiException
import app.pfc.data.remote.OutboxItemRequest
import app.pfc.data.remote.SyncResponse
import io.ktor.client.call.body
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import javax.inject.Inject
import javax.inject.Singleton

/** Repositório de **sync**. */
@Singleton
class SyncRepository @Inject constructor(
    private val api: ApiClient,
    private val outbox: OutboxDao,
) {

    /**
     * `GET sync?cursor=`. Em **401** tenta refresh **uma vez** e refaz a
     * chamada; se o refresh falhar, limpa a sessão.
     */
    suspend fun pull(cursor: String?): SyncResponse {
        val path = if (cursor != null) "sync?cursor=$cursor" else "sync"
        var r = api.send(HttpMethod.Get, path, body = null, idempotencyKey = null)
        if (r.status.value == 401) {
            if (api.refreshToken()) {
                r = api.send(HttpMethod.Get, path, body = null, idempotencyKey = null)
            } else {
                api.tokenStore.clear()
            }
        }
        if (r.status.isSuccess()) return r.body<SyncResponse>()
        // The error body may not parse, so code and message fall back to the status, e.g.
        // "http_503".
        val err = runCatching { r.body<ApiErrorBody>() }.getOrNull()
        // A 401 that survives the retry, or follows a failed refresh, also clears the session.
        if (r.status.value == 401) api.tokenStore.clear()
        throw ApiException(r.status.value, err?.code ?: "http_${r.status.value}", err?.message ?: "Falha de rede (${r.status.value})")
    }

    /**
     * Envia (push) as entradas **pendentes** do outbox em `POST sync/outbox`, uma
     * por vez — e o batch de 1 — com uma chave de idempotência derivada da
     * entrada. Marca como `processed` as que o backend aceitar (ou rejeitar de
     * forma definitiva); mantém pendentes as retentáveis para a próxima rodada.
     * Devolve quantas foram aceitas agora.
     */
    suspend fun pushPending(): Int {
        val entries = outbox.pending()
        if (entries.isEmpty()) return 0
        var processed = 0
        for (e in entries) {
            val outcome = runCatching {
                val body = listOf(OutboxItemRequest(entity = e.entity, payload = e.payload, idempotencyKey = e.idempotencyKey))
                // The header key is the entry key with an "outbox:" prefix, and the retry after a
                // refresh reuses it, so both attempts carry the same key.
                val headerKey = "outbox:${e.idempotencyKey}"
                var r = api.send(HttpMethod.Post, "sync/outbox", body = body, idempotencyKey = headerKey)
                if (r.status.value == 401) {
                    if (api.refreshToken()) r = api.send(HttpMethod.Post, "sync/outbox", body = body, idempotencyKey = headerKey)
                    else api.tokenStore.clear()
                }
                if (!r.status.isSuccess()) {
                    val err = runCatching { r.body<ApiErrorBody>() }.getOrNull()
                    if (r.status.value == 401) api.tokenStore.clear()
                    throw ApiException(r.status.value, err?.code ?: "http_${r.status.value}", err?.message ?: "Falha de rede (${r.status.value})")
                }
                r
            }
            // markProcessed runs outside runCatching, so a DAO failure aborts the remaining
            // entries.
            outcome.onSuccess {
                outbox.markProcessed(e.idempotencyKey, System.currentTimeMillis())
                processed++
            }.onFailure { ex ->
                // Retentável ou sem resposta (offline, timeout, cancelamento): mantém
                // pendente. Recusa definitiva da API: marca como processado, sem contar.
                val retryable = ex !is ApiException || ex.isRetryable()
                if (!retryable) outbox.markProcessed(e.idempotencyKey, System.currentTimeMillis())
            }
        }
        // Counts only accepted entries, not ones dropped as non-retryable.
        return processed
    }
}
