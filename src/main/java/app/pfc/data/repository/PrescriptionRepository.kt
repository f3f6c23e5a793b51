/*
 * Wraps the training-prescription endpoints: listing exercises and routines, cloning and creating
 * routines, and replacing a workout's blocks. Every method sends one request through the shared
 * ApiClient. On a 401 it calls refreshToken once and repeats the same request with the same path
 * and body. If the refresh fails, it clears the token store. A non-success status ends in an
 * ApiException built from the server's error body, or from the bare status code when that body
 * can't be read.
 */
package app.pfc.data.repository

import app.pfc.data.remote.ApiClient
import app.pfc.data.remote.ApiErrorBody
import app.pfc.data.remote.ApiException
import app.pfc.data.remote.BlockDto
import app.pfc.data.remote.ExerciseDto
import app.pfc.data.remote.RoutineDto

import io.ktor.client.call.body
import io.ktor.http.HttpMethod
import io.ktor.http.encodeURLParameter
import io.ktor.http.isSuccess

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Prescrição de treino: catálogo, rotinas e persistência de blocos.
 * Em 401 tenta renovar o token uma vez e repete a chamada; se a renovação
 * falhar, limpa o armazenamento de tokens.
 */
@Singleton
class PrescriptionRepository @Inject constructor(
    private val api: ApiClient,
) {
    /**
     * Each filter that is null is left out of the query string. For example, query "leg press"
     * with a null group gives "exercises?q=leg%20press", and two nulls give just "exercises".
     */
    suspend fun exercises(query: String? = null, muscleGroup: String? = null): List<ExerciseDto> {
        val params = buildList {
            if (query != null) add("q=${query.encodeURLParameter()}")
            if (muscleGroup != null) add("group=${muscleGroup.encodeURLParameter()}")
        }.joinToString("&")
        // The "?" is added only when at least one parameter was built, so an unfiltered call hits
        // the bare path.
        val path = "exercises" + if (params.isEmpty()) "" else "?$params"
        var resp = api.send(HttpMethod.Get, path, null, null)
        // Only one retry is made. A second 401 is not refreshed again; it goes on to the error
        // branch below.
        if (resp.status.value == 401) {
            if (api.refreshToken()) {
                resp = api.send(HttpMethod.Get, path, null, null)
            } else {
                // When the refresh fails, resp still holds the original 401, so the call reaches
                // the throw after the token store has been cleared.
                api.tokenStore.clear()
            }
        }
        return if (resp.status.isSuccess()) {
            resp.body()
        } else {
            // A body that isn't a readable ApiErrorBody turns into null instead of a second
            // exception. A 404 with such a body then throws code "http_404" and message "Falha de
            // rede (404)".
            val err = runCatching { resp.body<ApiErrorBody>() }.getOrNull()
            // A 401 that survives the retry also clears stored tokens, so the caller is left
            // signed out whichever way authentication failed.
            if (resp.status.value == 401) api.tokenStore.clear()
            throw ApiException(
                resp.status.value,
                err?.code ?: "http_${resp.status.value}",
                err?.message ?: "Falha de rede (${resp.status.value})",
            )
        }
    }

    suspend fun routines(studentId: String): List<RoutineDto> {
        val path = "students/$studentId/routines"
        // Same single-retry flow as exercises(), on a fixed path with no query parameters.
        var resp = api.send(HttpMethod.Get, path, null, null)
        if (resp.status.value == 401) {
            if (api.refreshToken()) {
                resp = api.send(HttpMethod.Get, path, null, null)
            } else {
                api.tokenStore.clear()
            }
        }
        return if (resp.status.isSuccess()) {
            resp.body()
        } else {
            val err = runCatching { resp.body<ApiErrorBody>() }.getOrNull()
            if (resp.status.value == 401) api.tokenStore.clear()
            throw ApiException(
                resp.status.value,
                err?.code ?: "http_${resp.status.value}",
                err?.message ?: "Falha de rede (${resp.status.value})",
            )
        }
    }

    /** "Reaproveitar rotina": clona uma rotina para o aluno informado. */
    suspend fun cloneRoutine(routineId: String, studentId: String): RoutineDto {
        val path = "routines/$routineId/clone"
        // The same map object is reused for the retry, so both attempts send an identical payload.
        val body = mapOf("studentId" to studentId)
        var resp = api.send(HttpMethod.Post, path, body, null)
        if (resp.status.value == 401) {
            if (api.refreshToken()) {
                resp = api.send(HttpMethod.Post, path, body, null)
            } else {
                api.tokenStore.clear()
            }
        }
        return if (resp.status.isSuccess()) {
            resp.body()
        } else {
            val err = runCatching { resp.body<ApiErrorBody>() }.getOrNull()
            if (resp.status.value == 401) api.tokenStore.clear()
            throw ApiException(
                resp.status.value,
                err?.code ?: "http_${resp.status.value}",
                err?.message ?: "Falha de rede (${resp.status.value})",
            )
        }
    }

    suspend fun createRoutine(studentId: String, name: String, objective: String?): RoutineDto {
        val path = "routines"
        // The objective key is always present in the map, even when its value is null.
        val body = mapOf("studentId" to studentId, "name" to name, "objective" to objective)
        var resp = api.send(HttpMethod.Post, path, body, null)
        if (resp.status.value == 401) {
            if (api.refreshToken()) {
                resp = api.send(HttpMethod.Post, path, body, null)
            } else {
                api.tokenStore.clear()
            }
        }
        return if (resp.status.isSuccess()) {
            resp.body()
        } else {
            val err = runCatching { resp.body<ApiErrorBody>() }.getOrNull()
            if (resp.status.value == 401) api.tokenStore.clear()
            throw ApiException(
                resp.status.value,
                err?.code ?: "http_${resp.status.value}",
                err?.message ?: "Falha de rede (${resp.status.value})",
            )
        }
    }

    /** Substitui todos os blocos do treino. */
    suspend fun saveWorkoutBlocks(workoutId: String, blocks: List<BlockDto>) {
        val path = "workouts/$workoutId/blocks"
        val body = mapOf("blocks" to blocks)
        // PUT sends the whole list under "blocks", which replaces any blocks already on the
        // workout. An empty list therefore asks for a workout with no blocks.
        var resp = api.send(HttpMethod.Put, path, body, null)
        if (resp.status.value == 401) {
            if (api.refreshToken()) {
                resp = api.send(HttpMethod.Put, path, body, null)
            } else {
                api.tokenStore.clear()
            }
        }
        // On success nothing is read from the response, because the method returns Unit. Only
        // failures are inspected.
        if (!resp.status.isSuccess()) {
            val err = runCatching { resp.body<ApiErrorBody>() }.getOrNull()
            if (resp.status.value == 401) api.tokenStore.clear()
            throw ApiException(
                resp.status.value,
                err?.code ?: "http_${resp.status.value}",
                err?.message ?: "Falha de rede (${resp.status.value})",
            )
        }
    }
}
