package app.pfc.data.repository

import app.pfc.data.remote.ApiClient
import app.pfc.data.remote.ApiErrorBody
import app.pfc.data.remote.ApiException
import app.pfc.data.remote.AuthTokens
import app.pfc.data.remote.LoginRequest
import app.pfc.data.remote.MeDto
import app.pfc.data.remote.SignupRequest
import app.pfc.data.remote.TokenStore

import io.ktor.client.call.body
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess

import javax.inject.Inject
import javax.inject.Singleton

/** Autenticação — sempre a API. */
@Singleton
class AuthRepository @Inject constructor(
    private val api: ApiClient,
    private val tokens: TokenStore
) {
    suspend fun login(email: String, password: String, deviceId: String) {
        val res = api.send(HttpMethod.Post, "auth/login", LoginRequest(email, password, deviceId))
        if (!res.status.isSuccess()) {
            // Error body parsing may fail (e.g. non-JSON body), so it yields null instead of
            // hiding the HTTP status.
            val err = runCatching { res.body<ApiErrorBody>() }.getOrNull()
            // Only a 401 clears stored tokens; other error statuses keep the session.
            if (res.status.value == 401) api.tokenStore.clear()
            // Without a parsed body, a 503 becomes code "http_503" and message "Falha de rede
            // (503)".
            throw ApiException(res.status.value, err?.code ?: "http_${res.status.value}", err?.message ?: "Falha de rede (${res.status.value})")
        }
        // Tokens are stored only after a successful status.
        tokens.save(res.body<AuthTokens>())
        tokens.setRole(me().role)
    }

    suspend fun signup(email: String, password: String, name: String, role: String) {
        val res = api.send(HttpMethod.Post, "auth/signup", SignupRequest(email, password, name, role))
        if (!res.status.isSuccess()) {
            val err = runCatching { res.body<ApiErrorBody>() }.getOrNull()
            if (res.status.value == 401) api.tokenStore.clear()
            throw ApiException(res.status.value, err?.code ?: "http_${res.status.value}", err?.message ?: "Falha de rede (${res.status.value})")
        }
        tokens.save(res.body<AuthTokens>())
    }

    suspend fun me(): MeDto {
        var res = api.send(HttpMethod.Get, "me")
        // Se 401, tentar refresh UMA vez e repetir a chamada ANTES de descartar a sessão.
        if (res.status.value == 401) {
            // Only one refresh attempt; if the repeated call is still 401, the error branch below
            // clears tokens and throws.
            if (api.refreshToken()) {
                res = api.send(HttpMethod.Get, "me") // token já renovado
            } else {
                api.tokenStore.clear() // refresh falhou → desloga
            }
        }
        if (!res.status.isSuccess()) {
            val err = runCatching { res.body<ApiErrorBody>() }.getOrNull()
            if (res.status.value == 401) api.tokenStore.clear()
            throw ApiException(res.status.value, err?.code ?: "http_${res.status.value}", err?.message ?: "Falha de rede (${res.status.value})")
        }
        return res.body()
    }

    /**
     * Encerra a sessão: avisa o servidor e SEMPRE limpa os tokens locais,
     * inclusive se a chamada ao servidor falhar.
     */
    suspend fun logout() {
        // Any failure inside, including the thrown ApiException, is swallowed here so execution
        // always reaches the local clear below.
        runCatching {
            var res = api.send(HttpMethod.Post, "auth/logout")
            // 401 → tenta refresh uma vez e, ao renovar, repete o logout;
            // se o refresh falhar, limpa a sessão.
            if (res.status.value == 401) {
                if (api.refreshToken()) {
                    res = api.send(HttpMethod.Post, "auth/logout")
                } else {
                    api.tokenStore.clear()
                }
            }
            if (!res.status.isSuccess()) {
                val err = runCatching { res.body<ApiErrorBody>() }.getOrNull()
                if (res.status.value == 401) api.tokenStore.clear()
                throw ApiException(res.status.value, err?.code ?: "http_${res.status.value}", err?.message ?: "Falha de rede (${res.status.value})")
            }
        } // falha no servidor: o clear local abaixo garante que o usuário saia
        tokens.clear()
    }

    /**
     * Read from local token state only; no network call.
     */
    fun isLoggedIn(): Boolean = tokens.isLoggedIn()
}
