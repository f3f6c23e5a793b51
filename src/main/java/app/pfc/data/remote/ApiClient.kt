package app.pfc.data.remote

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.content.TextContent
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.serializer
import javax.inject.Inject
import javax.inject.Singleton

/**
 * HTTP client of the API. Every call carries the stored access token as a bearer token; the
 * base URL is `http://127.0.0.1:8080/` unless the system property `pfc.api` names another.
 * Error statuses come back as responses: the repositories read them.
 */
@Singleton
class ApiClient @Inject constructor(
    val tokenStore: TokenStore,
) {
    private val baseUrl = (System.getProperty("pfc.api") ?: "http://127.0.0.1:8080/").trimEnd('/') + "/"

    private val json = Json { ignoreUnknownKeys = true }

    private val http = HttpClient(OkHttp) {
        expectSuccess = false
        install(ContentNegotiation) { json(json) }
    }

    /** Sends [body] (a map, a list or a `@Serializable` object) as JSON. */
    suspend fun send(
        method: HttpMethod,
        path: String,
        body: Any? = null,
        idempotencyKey: String? = null,
    ): HttpResponse = http.request(baseUrl + path) {
        this.method = method
        tokenStore.getAccessToken()?.let { bearerAuth(it) }
        idempotencyKey?.let { header("Idempotency-Key", it) }
        if (body != null) setBody(jsonBody(body))
    }

    /**
     * Trades the stored refresh token for a new pair at `auth/refresh` and saves it. False when
     * there is no refresh token, the server refuses it, or nothing answers.
     */
    suspend fun refreshToken(): Boolean = runCatching {
        val refresh = tokenStore.getRefreshToken() ?: return false
        val response = http.request(baseUrl + "auth/refresh") {
            method = HttpMethod.Post
            setBody(jsonBody(mapOf("refreshToken" to refresh)))
        }
        if (!response.status.isSuccess()) return false
        tokenStore.save(response.body<AuthTokens>())
        true
    }.getOrDefault(false)

    private fun jsonBody(value: Any) =
        TextContent(json.encodeToString(JsonElement.serializer(), toJson(value)), ContentType.Application.Json)

    @OptIn(InternalSerializationApi::class)
    @Suppress("UNCHECKED_CAST")
    private fun toJson(value: Any?): JsonElement = when (value) {
        null -> JsonNull
        is JsonElement -> value
        is String -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        is Map<*, *> -> JsonObject(value.entries.associate { (k, v) -> k.toString() to toJson(v) })
        is Iterable<*> -> JsonArray(value.map { toJson(it) })
        else -> json.encodeToJsonElement(value::class.serializer() as KSerializer<Any>, value)
    }
}
