package app.pfc.data.repository

import app.pfc.data.remote.AiPrescribeRequestDto
import app.pfc.data.remote.AiPrescribeResponseDto
import app.pfc.data.remote.AiReviewResponseDto
import app.pfc.data.remote.ApiClient
import app.pfc.data.remote.ApiErrorBody
import app.pfc.data.remote.ApiException
import io.ktor.client.call.body
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AiRepository @Inject constructor(
    private val api: ApiClient,
) {
    /**
     * Chama a revisão assistida de IA para um aluno.
     * Em 401 tenta renovar o token e repete a chamada uma vez;
     * demais erros viram ApiException.
     */
    suspend fun reviewStudent(studentId: String, sessionLimit: Int = 5): AiReviewResponseDto {
        val method = HttpMethod.Post
        val path = "ai/students/$studentId/review"
        val body = mapOf("sessionLimit" to sessionLimit)
        // Generated once per call and reused on the retry, so both sends carry the same key. Each
        // new call gets a fresh one.
        val idempotencyKey = UUID.randomUUID().toString()
        var response = api.send(
            method = method,
            path = path,
            body = body,
            idempotencyKey = idempotencyKey,
        )
        // There is only one retry. A second 401 is not retried and ends in ApiException.
        if (response.status.value == 401) {
            // Repete com a mesma chave de idempotência após renovar o token
            if (api.refreshToken()) {
                response = api.send(
                    method = method,
                    path = path,
                    body = body,
                    idempotencyKey = idempotencyKey,
                )
            } else {
                // The refresh failed, so stored tokens are cleared. The 401 then falls through to
                // the throw below.
                api.tokenStore.clear()
            }
        }
        if (response.status.isSuccess()) return response.body()
        // An error body that can't be read yields null, and the fallbacks below take over. For
        // example, status 503 gives code "http_503".
        val err = response.runCatching { body<ApiErrorBody>() }.getOrNull()
        // This is reached with a 401 when the retried call was also rejected, so tokens are
        // cleared here as well.
        if (response.status.value == 401) api.tokenStore.clear()
        throw ApiException(
            status = response.status.value,
            code = err?.code ?: "http_${response.status.value}",
            message = err?.message ?: "Falha de rede (${response.status.value})",
        )
    }

    /**
     * Solicita um rascunho de prescrição gerado por IA.
     * Em 401 tenta renovar o token e repete a chamada uma vez;
     * demais erros viram ApiException.
     */
    suspend fun prescribeDraft(
        studentId: String,
        request: AiPrescribeRequestDto,
    ): AiPrescribeResponseDto {
        val method = HttpMethod.Post
        val path = "ai/students/$studentId/prescribe"
        // The key rule is the same as in reviewStudent: both sends of this call share the key.
        val idempotencyKey = UUID.randomUUID().toString()
        var response = api.send(
            method = method,
            path = path,
            body = request,
            idempotencyKey = idempotencyKey,
        )
        if (response.status.value == 401) {
            // Repete com a mesma chave de idempotência após renovar o token
            if (api.refreshToken()) {
                response = api.send(
                    method = method,
                    path = path,
                    body = request,
                    idempotencyKey = idempotencyKey,
                )
            } else {
                api.tokenStore.clear()
            }
        }
        if (response.status.isSuccess()) return response.body()
        val err = response.runCatching { body<ApiErrorBody>() }.getOrNull()
        if (response.status.value == 401) api.tokenStore.clear()
        throw ApiException(
            status = response.status.value,
            code = err?.code ?: "http_${response.status.value}",
            message = err?.message ?: "Falha de rede (${response.status.value})",
        )
    }
}
