/*
 * Wraps the remote API calls for students and invites: listing, inviting, accepting an invite and
 * updating a student. Most calls go through send, which refreshes the token once on a 401 and
 * resends. decodeOrThrow then returns the typed body on success, or throws ApiException and clears
 * stored tokens on a 401.
 */
package app.pfc.data.repository

import app.pfc.data.remote.AcceptInviteRequest
import app.pfc.data.remote.ApiClient
import app.pfc.data.remote.ApiErrorBody
import app.pfc.data.remote.ApiException
import app.pfc.data.remote.InviteRequest
import app.pfc.data.remote.InviteResponse
import app.pfc.data.remote.StudentDto
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StudentRepository @Inject constructor(private val api: ApiClient) {

    suspend fun list(status: String? = null): List<StudentDto> {
        val path = buildString {
            append("students")
            // The status is appended as given, so "active" yields "students?status=active".
            if (status != null) append("?status=$status")
        }
        // T is inferred from the return type as List<StudentDto>.
        return send(HttpMethod.Get, path).decodeOrThrow(api)
    }

    suspend fun invite(email: String?): InviteResponse =
        send(HttpMethod.Post, "invites", body = InviteRequest(email)).decodeOrThrow(api)

    suspend fun accept(token: String, password: String, name: String) {
        // Sem nova tentativa após renovar o token.
        val response: HttpResponse = api.send(
            HttpMethod.Post,
            "invites/$token/accept",
            AcceptInviteRequest(password = password, name = name),
            null
        )
        if (!response.status.isSuccess()) {
            val error = runCatching { response.body<ApiErrorBody>() }.getOrNull()
            // On a 401 the stored tokens are cleared and no refresh is tried.
            if (response.status.value == 401) {
                api.tokenStore.clear()
            }
            // With no readable error body, a 500 gives the code "http_500".
            throw ApiException(response.status.value, error?.code ?: "http_${response.status.value}", error?.message ?: "Falha de rede (${response.status.value})")
        }
    }

    suspend fun update(studentId: String, status: String?, goal: String?) {
        // Only non-null fields go into the body, so passing both as null sends an empty map.
        val body = buildMap {
            if (status != null) put("status", status)
            if (goal != null) put("goal", goal)
        }
        // Unit means a successful response body is never read.
        send(HttpMethod.Patch, "students/$studentId", body = body).decodeOrThrow<Unit>(api)
    }

    // Envia o pedido; num 401 renova o token uma vez e repete.
    private suspend fun send(
        method: HttpMethod,
        path: String,
        body: Any? = null
    ): HttpResponse {
        val response = api.send(method, path, body, null)
        if (response.status.value != 401) return response
        // If refresh fails, the original 401 is returned so decodeOrThrow throws.
        if (!api.refreshToken()) {
            api.tokenStore.clear()
            return response
        }
        // A second 401 is returned as is, and decodeOrThrow clears the tokens.
        return api.send(method, path, body, null)
    }
}

// Extensão para decodificar a resposta ou lançar ApiException em caso de erro.
private suspend inline fun <reified T> HttpResponse.decodeOrThrow(api: ApiClient): T {
    if (status.isSuccess()) {
        // Caso especial: Unit não lê o corpo.
        return if (T::class == Unit::class) @Suppress("UNCHECKED_CAST") (Unit as T)
               else body()
    }
    // runCatching lets an unparseable error body fall back to the http_ code.
    val error = runCatching { body<ApiErrorBody>() }.getOrNull()
    if (status.value == 401) api.tokenStore.clear()
    throw ApiException(status.value, error?.code ?: "http_${status.value}", error?.message ?: "Falha de rede (${status.value})")
}
