/*
 * Sends assessment and anamnesis calls through ApiClient, and all four methods follow the same
 * sequence. A 401 triggers one token refresh and one resend. If the refresh fails, the token store
 * is cleared and the 401 response falls through. On success the body is decoded to the method's
 * return type, and any other status becomes an ApiException.
 */
package app.pfc.data.repository

import app.pfc.data.remote.ApiClient
import app.pfc.data.remote.ApiErrorBody
import app.pfc.data.remote.ApiException
import io.ktor.client.call.body
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Assessments + anamneses — sem cache, direto da rede.
 */
@Singleton
class AssessmentRepository @Inject constructor(
    private val api: ApiClient,
) {
    suspend fun createAssessment(body: AssessmentRequest): Map<String, String> {
        var r = api.send(HttpMethod.Post, "assessments", body)
        // Only one retry happens, so a second 401 after the resend does not trigger another
        // refresh.
        if (r.status.value == 401) {
            if (api.refreshToken()) r = api.send(HttpMethod.Post, "assessments", body) else api.tokenStore.clear()
        }
        if (r.status.isSuccess()) return r.body()
        // runCatching stops an empty or non-JSON error body from replacing the HTTP failure. The
        // fallbacks then give, for a 503, code "http_503" and message "Falha de rede (503)".
        val err = runCatching { r.body<ApiErrorBody>() }.getOrNull()
        // A 401 here means the resent request was also rejected, so stored tokens are dropped
        // before throwing.
        if (r.status.value == 401) api.tokenStore.clear()
        throw ApiException(r.status.value, err?.code ?: "http_${r.status.value}", err?.message ?: "Falha de rede (${r.status.value})")
    }

    suspend fun compare(ids: List<String>): List<Map<String, String>> {
        // Ids are joined with commas exactly as given, so ["a","b"] becomes ids=a,b.
        val path = "assessments/compare?ids=${ids.joinToString(",")}"
        var r = api.send(HttpMethod.Get, path)
        if (r.status.value == 401) {
            if (api.refreshToken()) r = api.send(HttpMethod.Get, path) else api.tokenStore.clear()
        }
        if (r.status.isSuccess()) return r.body()
        val err = runCatching { r.body<ApiErrorBody>() }.getOrNull()
        if (r.status.value == 401) api.tokenStore.clear()
        throw ApiException(r.status.value, err?.code ?: "http_${r.status.value}", err?.message ?: "Falha de rede (${r.status.value})")
    }

    suspend fun createAnamnesis(body: AnamnesisRequest): Map<String, String> {
        var r = api.send(HttpMethod.Post, "anamneses", body)
        if (r.status.value == 401) {
            if (api.refreshToken()) r = api.send(HttpMethod.Post, "anamneses", body) else api.tokenStore.clear()
        }
        if (r.status.isSuccess()) return r.body()
        val err = runCatching { r.body<ApiErrorBody>() }.getOrNull()
        if (r.status.value == 401) api.tokenStore.clear()
        throw ApiException(r.status.value, err?.code ?: "http_${r.status.value}", err?.message ?: "Falha de rede (${r.status.value})")
    }

    suspend fun answer(anamnesisId: String, answers: Map<String, String>) {
        val path = "anamneses/$anamnesisId/answers"
        // The server receives the answers wrapped under one key, as {"answers": {"q1": "..."}}.
        val body = mapOf("answers" to answers)
        var r = api.send(HttpMethod.Put, path, body)
        if (r.status.value == 401) {
            if (api.refreshToken()) r = api.send(HttpMethod.Put, path, body) else api.tokenStore.clear()
        }
        // On success the response body is never read, and the method simply returns Unit.
        if (r.status.isSuccess()) return
        val err = runCatching { r.body<ApiErrorBody>() }.getOrNull()
        if (r.status.value == 401) api.tokenStore.clear()
        throw ApiException(r.status.value, err?.code ?: "http_${r.status.value}", err?.message ?: "Falha de rede (${r.status.value})")
    }
}
