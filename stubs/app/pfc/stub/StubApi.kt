// Stand-in for the app's backend API, which can't be had here: a small working replacement,
// not the real server. State lives in memory; only the endpoints and fields that the app's
// repositories call are served, in the JSON shapes of the app's DTOs, and errors answer as
// {"code", "message"}. The AI endpoints are a plain stand-in for an AI service: their answers are
// computed from the student's stored data and the request.
package app.pfc.stub

import app.pfc.data.remote.AcceptInviteRequest
import app.pfc.data.remote.AiDraftBlockDto
import app.pfc.data.remote.AiDraftExerciseDto
import app.pfc.data.remote.AiDraftSetDto
import app.pfc.data.remote.AiDraftWorkoutDto
import app.pfc.data.remote.AiPrescribeRequestDto
import app.pfc.data.remote.AiPrescribeResponseDto
import app.pfc.data.remote.AiReviewResponseDto
import app.pfc.data.remote.AiRoutineDraftDto
import app.pfc.data.remote.ApiErrorBody
import app.pfc.data.remote.AuthTokens
import app.pfc.data.remote.BlockDto
import app.pfc.data.remote.BlockExerciseDto
import app.pfc.data.remote.ExerciseDto
import app.pfc.data.remote.InviteRequest
import app.pfc.data.remote.InviteResponse
import app.pfc.data.remote.LoginRequest
import app.pfc.data.remote.MeDto
import app.pfc.data.remote.OutboxItemRequest
import app.pfc.data.remote.PrescribedSetDto
import app.pfc.data.remote.RoutineDto
import app.pfc.data.remote.SignupRequest
import app.pfc.data.remote.StudentDto
import app.pfc.data.remote.SyncResponse
import app.pfc.data.remote.WorkoutDto
import app.pfc.data.repository.AnamnesisRequest
import app.pfc.data.repository.AssessmentRequest
import app.pfc.ui.feature.assessment.BodyMath
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

class StubApi(port: Int = 8080, catalogueFile: File = File("stubs/exercises.json")) {
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val catalogue = json.decodeFromString(ListSerializer(ExerciseDto.serializer()), catalogueFile.readText())

    /** While true every call answers 503, as a server that is down for a while. */
    @Volatile var outage = false

    private class User(
        val id: String, val email: String, val name: String, val password: String, val role: String,
        val trainerId: String? = null, var status: String = "active", var goal: String? = null,
    )
    private class Assessment(val id: String, val studentId: String, val request: AssessmentRequest, val createdAt: Long)
    private class Answers(val studentId: String, var answers: Map<String, String> = emptyMap())
    private class Failure(val status: Int, val code: String, override val message: String) : Exception(message)

    private val users = mutableListOf<User>()
    private val accessTokens = mutableMapOf<String, String>()
    private val refreshTokens = mutableMapOf<String, String>()
    private val invites = mutableMapOf<String, Pair<String, String?>>()
    private val assessments = mutableListOf<Assessment>()
    private val anamneses = mutableMapOf<String, Answers>()
    private val routines = mutableListOf<Pair<String, RoutineDto>>()
    private val outbox = linkedMapOf<String, Pair<String, OutboxItemRequest>>()

    /** "METHOD /path Idempotency-Key" of every call, oldest first. */
    val calls = mutableListOf<String>()

    val port: Int get() = server.address.port

    fun start(): StubApi = apply {
        server.createContext("/") { exchange -> synchronized(this) { respond(exchange) } }
        server.start()
    }

    fun stop() = server.stop(0)

    /** Forgets every access token, as when they expire; refresh tokens stay valid. */
    fun expireAccessTokens() = synchronized(this) { accessTokens.clear() }

    private fun respond(exchange: HttpExchange) {
        calls += "${exchange.requestMethod} ${exchange.requestURI.path} ${exchange.requestHeaders.getFirst("Idempotency-Key")}"
        val (status, body) = try {
            if (outage) throw Failure(503, "unavailable", "Servidor indisponível, tente mais tarde.")
            route(exchange)
        } catch (e: Failure) {
            e.status to encode(ApiErrorBody.serializer(), ApiErrorBody(e.code, e.message))
        } catch (e: SerializationException) {
            400 to encode(ApiErrorBody.serializer(), ApiErrorBody("bad_request", "Corpo inválido."))
        } catch (e: IllegalArgumentException) {
            400 to encode(ApiErrorBody.serializer(), ApiErrorBody("bad_request", "Corpo inválido."))
        }
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun <T> encode(serializer: KSerializer<T>, value: T): JsonElement = json.encodeToJsonElement(serializer, value)

    private fun route(exchange: HttpExchange): Pair<Int, JsonElement> {
        val method = exchange.requestMethod
        val p = exchange.requestURI.path.trim('/').split('/')
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val text = exchange.requestBody.readBytes().decodeToString().ifBlank { "{}" }
        fun <T> body(serializer: KSerializer<T>): T = json.decodeFromString(serializer, text)
        val ok = JsonObject(emptyMap())

        when {
            method == "POST" && p == listOf("auth", "signup") -> return 201 to signup(body(SignupRequest.serializer()))
            method == "POST" && p == listOf("auth", "login") -> return 200 to login(body(LoginRequest.serializer()))
            method == "POST" && p == listOf("auth", "refresh") -> return 200 to refresh(json.parseToJsonElement(text).jsonObject["refreshToken"]?.jsonPrimitive?.contentOrNull)
            method == "POST" && p.size == 3 && p[0] == "invites" && p[2] == "accept" -> return 201 to accept(p[1], body(AcceptInviteRequest.serializer()))
        }
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val user = users.firstOrNull { it.id == accessTokens[token] }
            ?: throw Failure(401, "unauthorized", "Sessão expirada. Entre de novo.")

        return when {
            method == "POST" && p == listOf("auth", "logout") -> {
                accessTokens.values.removeAll { it == user.id }
                refreshTokens.values.removeAll { it == user.id }
                200 to ok
            }
            method == "GET" && p == listOf("me") -> 200 to encode(MeDto.serializer(), me(user))
            method == "GET" && p == listOf("students") -> 200 to encode(
                ListSerializer(StudentDto.serializer()),
                users.filter { it.trainerId == user.id && (query["status"] == null || it.status == query["status"]) }.map(::studentDto),
            )
            method == "PATCH" && p.size == 2 && p[0] == "students" -> {
                val student = studentOf(user, p[1])
                val changes = json.parseToJsonElement(text).jsonObject
                changes["status"]?.jsonPrimitive?.contentOrNull?.let {
                    if (it !in setOf("active", "paused")) throw Failure(400, "invalid_status", "Status deve ser active ou paused.")
                    student.status = it
                }
                changes["goal"]?.jsonPrimitive?.contentOrNull?.let { student.goal = it }
                200 to encode(StudentDto.serializer(), studentDto(student))
            }
            method == "POST" && p == listOf("invites") -> {
                val invite = body(InviteRequest.serializer())
                val code = UUID.randomUUID().toString()
                invites[code] = user.id to invite.email
                val host = exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port"
                201 to encode(InviteResponse.serializer(), InviteResponse("http://$host/invites/$code"))
            }
            method == "POST" && p == listOf("assessments") -> {
                val request = body(AssessmentRequest.serializer())
                studentOf(user, request.studentId)
                if (request.weightKg <= 0 || request.heightCm <= 0) throw Failure(422, "invalid_measures", "Peso e altura devem ser positivos.")
                val id = "as-${assessments.size + 1}"
                assessments += Assessment(id, request.studentId, request, System.currentTimeMillis())
                201 to idOf(id)
            }
            method == "GET" && p == listOf("assessments", "compare") -> 200 to compare(user, query["ids"].orEmpty())
            method == "POST" && p == listOf("anamneses") -> {
                val request = body(AnamnesisRequest.serializer())
                studentOf(user, request.studentId)
                val id = "an-${anamneses.size + 1}"
                anamneses[id] = Answers(request.studentId)
                201 to idOf(id)
            }
            method == "PUT" && p.size == 3 && p[0] == "anamneses" && p[2] == "answers" -> {
                val anamnesis = anamneses[p[1]]?.takeIf { studentOf(user, it.studentId).id == it.studentId }
                    ?: throw Failure(404, "anamnesis_not_found", "Anamnese não encontrada.")
                val answers = json.parseToJsonElement(text).jsonObject["answers"] ?: throw Failure(400, "bad_request", "Respostas ausentes.")
                anamnesis.answers = json.decodeFromJsonElement(MapSerializer(String.serializer(), String.serializer()), answers)
                200 to ok
            }
            method == "GET" && p == listOf("exercises") -> 200 to encode(
                ListSerializer(ExerciseDto.serializer()),
                catalogue.filter { e ->
                    (query["q"] == null || e.name.contains(query.getValue("q"), ignoreCase = true)) &&
                        (query["group"] == null || e.muscleGroup.equals(query["group"], ignoreCase = true))
                },
            )
            method == "GET" && p.size == 3 && p[0] == "students" && p[2] == "routines" -> {
                studentOf(user, p[1])
                200 to encode(ListSerializer(RoutineDto.serializer()), routines.filter { it.first == p[1] }.map { it.second })
            }
            method == "POST" && p == listOf("routines") -> {
                val fields = json.parseToJsonElement(text).jsonObject
                val studentId = fields["studentId"]?.jsonPrimitive?.contentOrNull.orEmpty()
                studentOf(user, studentId)
                val name = fields["name"]?.jsonPrimitive?.contentOrNull?.takeIf { it.isNotBlank() }
                    ?: throw Failure(400, "name_required", "Dê um nome à rotina.")
                val routine = RoutineDto(newId("rt"), name, fields["objective"]?.jsonPrimitive?.contentOrNull, listOf(WorkoutDto(newId("wk"), "A")))
                routines += studentId to routine
                201 to encode(RoutineDto.serializer(), routine)
            }
            method == "POST" && p.size == 3 && p[0] == "routines" && p[2] == "clone" -> {
                val source = routines.firstOrNull { it.second.id == p[1] && studentOf(user, it.first).id == it.first }
                    ?: throw Failure(404, "routine_not_found", "Rotina não encontrada.")
                val studentId = json.parseToJsonElement(text).jsonObject["studentId"]?.jsonPrimitive?.contentOrNull.orEmpty()
                studentOf(user, studentId)
                val copy = source.second.copy(id = newId("rt"), workouts = source.second.workouts.map { it.copy(id = newId("wk")) })
                routines += studentId to copy
                201 to encode(RoutineDto.serializer(), copy)
            }
            method == "PUT" && p.size == 3 && p[0] == "workouts" && p[2] == "blocks" -> {
                val index = routines.indexOfFirst { (studentId, routine) ->
                    routine.workouts.any { it.id == p[1] } && studentOf(user, studentId).id == studentId
                }
                if (index < 0) throw Failure(404, "workout_not_found", "Treino não encontrado.")
                val blocks = json.decodeFromJsonElement(
                    ListSerializer(BlockDto.serializer()),
                    json.parseToJsonElement(text).jsonObject["blocks"] ?: throw Failure(400, "bad_request", "Blocos ausentes."),
                ).map { block -> block.copy(exercises = block.exercises.map { it.copy(id = it.id ?: newId("be")) }) }
                val (studentId, routine) = routines[index]
                routines[index] = studentId to routine.copy(workouts = routine.workouts.map { if (it.id == p[1]) it.copy(blocks = blocks) else it })
                200 to ok
            }
            method == "GET" && p == listOf("sync") -> 200 to encode(
                SyncResponse.serializer(),
                SyncResponse(routines.filter { it.first == user.id }.map { it.second }),
            )
            method == "POST" && p == listOf("sync", "outbox") -> {
                val items = body(ListSerializer(OutboxItemRequest.serializer()))
                items.forEach { item ->
                    runCatching { json.parseToJsonElement(item.payload).jsonObject }.getOrNull()
                        ?: throw Failure(422, "invalid_payload", "Entrada ${item.idempotencyKey} sem JSON válido.")
                }
                val fresh = items.filter { it.idempotencyKey !in outbox }
                fresh.forEach { outbox[it.idempotencyKey] = user.id to it }
                200 to JsonObject(mapOf("accepted" to json.encodeToJsonElement(Int.serializer(), fresh.size)))
            }
            method == "POST" && p.size == 4 && p[0] == "ai" && p[1] == "students" && p[3] == "review" -> {
                val limit = json.parseToJsonElement(text).jsonObject["sessionLimit"]?.jsonPrimitive?.contentOrNull?.toIntOrNull() ?: 5
                200 to encode(AiReviewResponseDto.serializer(), review(studentOf(user, p[2]), limit))
            }
            method == "POST" && p.size == 4 && p[0] == "ai" && p[1] == "students" && p[3] == "prescribe" ->
                200 to encode(AiPrescribeResponseDto.serializer(), prescribe(studentOf(user, p[2]), body(AiPrescribeRequestDto.serializer())))
            else -> throw Failure(404, "not_found", "Rota desconhecida: $method /${p.joinToString("/")}")
        }
    }

    private fun newId(prefix: String) = "$prefix-${UUID.randomUUID().toString().take(8)}"

    private fun idOf(id: String) = encode(MapSerializer(String.serializer(), String.serializer()), mapOf("id" to id))

    private fun me(user: User) = MeDto(user.id, user.email, user.name, user.role)

    private fun studentDto(user: User) = StudentDto(user.id, user.name, user.email, user.status, user.goal)

    /** The trainer's own student, or 404: another trainer's students stay hidden. */
    private fun studentOf(trainer: User, studentId: String): User =
        users.firstOrNull { it.id == studentId && it.trainerId == trainer.id }
            ?: throw Failure(404, "student_not_found", "Aluno não encontrado.")

    private fun issueTokens(user: User): JsonElement {
        val tokens = AuthTokens(UUID.randomUUID().toString(), UUID.randomUUID().toString())
        accessTokens[tokens.accessToken] = user.id
        refreshTokens[tokens.refreshToken] = user.id
        return encode(AuthTokens.serializer(), tokens)
    }

    private fun createUser(email: String, password: String, name: String, role: String, trainerId: String? = null): User {
        if (email.isBlank() || password.length < 8) throw Failure(400, "invalid_credentials", "Informe e-mail e senha com 8+ caracteres.")
        if (users.any { it.email.equals(email, ignoreCase = true) }) throw Failure(409, "email_taken", "Este e-mail já tem conta.")
        return User(newId("us"), email, name.ifBlank { email.substringBefore('@') }, password, role, trainerId).also { users += it }
    }

    private fun signup(request: SignupRequest): JsonElement {
        if (request.role != "trainer") throw Failure(400, "invalid_role", "Alunos entram por convite do Personal.")
        return issueTokens(createUser(request.email, request.password, request.name, request.role))
    }

    private fun login(request: LoginRequest): JsonElement {
        val user = users.firstOrNull { it.email.equals(request.email, ignoreCase = true) && it.password == request.password }
            ?: throw Failure(401, "invalid_credentials", "E-mail ou senha incorretos.")
        return issueTokens(user)
    }

    /** Rotates the pair: the refresh token given is spent either way. */
    private fun refresh(refreshToken: String?): JsonElement {
        val userId = refreshTokens.remove(refreshToken) ?: throw Failure(401, "invalid_refresh", "Sessão expirada. Entre de novo.")
        return issueTokens(users.first { it.id == userId })
    }

    private fun accept(code: String, request: AcceptInviteRequest): JsonElement {
        val (trainerId, email) = invites[code] ?: throw Failure(404, "invite_not_found", "Convite inválido ou já usado.")
        val student = createUser(email ?: "aluno-${code.take(8)}@convite.pfc", request.password, request.name, "student", trainerId)
        invites.remove(code)
        return encode(MeDto.serializer(), me(student))
    }

    private fun compare(trainer: User, ids: String): JsonElement {
        val chosen = ids.split(',').filter { it.isNotBlank() }.distinct().map { id ->
            assessments.firstOrNull { it.id == id && studentOf(trainer, it.studentId).id == it.studentId }
                ?: throw Failure(404, "assessment_not_found", "Avaliação $id não encontrada.")
        }
        if (chosen.size !in 2..3) throw Failure(400, "compare_needs_two_to_three", "Escolha de 2 a 3 avaliações.")
        val date = SimpleDateFormat("dd/MM/yyyy", Locale("pt", "BR"))
        fun Double?.text() = this?.toString() ?: "-"
        val rows = chosen.sortedBy { it.createdAt }.map { a ->
            val r = a.request
            mapOf(
                "id" to a.id,
                "date" to date.format(Date(a.createdAt)),
                "weightKg" to r.weightKg.text(),
                "heightCm" to r.heightCm.text(),
                "waistCm" to r.waistCm.text(),
                "hipCm" to r.hipCm.text(),
                "imc" to BodyMath.imc(r.weightKg, r.heightCm).text(),
                "rcq" to BodyMath.rcq(r.waistCm, r.hipCm).text(),
            )
        }
        return encode(ListSerializer(MapSerializer(String.serializer(), String.serializer())), rows)
    }

    private fun parqPositive(student: User) = anamneses.values
        .filter { it.studentId == student.id }
        .any { a -> a.answers.any { (key, value) -> key.startsWith("parq") && value == "sim" } }

    /** Reads the student's last sessions (pushed through the outbox), assessments and anamnesis. */
    private fun review(student: User, sessionLimit: Int): AiReviewResponseDto {
        val sessions = outbox.values.filter { it.first == student.id && it.second.entity == "session_end" }
            .map { json.parseToJsonElement(it.second.payload).jsonObject }
            .takeLast(sessionLimit.coerceAtLeast(1))
        val borgs = sessions.mapNotNull { it["borg"]?.jsonPrimitive?.contentOrNull?.toIntOrNull() }
        val pains = sessions.count { it["pain"]?.jsonPrimitive?.contentOrNull == "true" }
        val latest = assessments.lastOrNull { it.studentId == student.id }?.request
        val imc = latest?.let { BodyMath.imc(it.weightKg, it.heightCm) }
        val suggestions = buildList {
            if (sessions.isEmpty()) add("Sem sessões registradas: acompanhe os primeiros treinos antes de ajustar cargas.")
            if (pains > 0) add("Dor relatada em $pains de ${sessions.size} sessões: reduza a carga dos exercícios envolvidos.")
            val borgAvg = borgs.average()
            if (borgs.isNotEmpty() && borgAvg >= 8.5) add("Esforço alto (Borg médio ${"%.1f".format(borgAvg)}): diminua o volume.")
            if (borgs.isNotEmpty() && borgAvg <= 6.0 && pains == 0) add("Esforço baixo (Borg médio ${"%.1f".format(borgAvg)}): progrida +2,5 kg nos exercícios básicos.")
            if (imc != null && imc >= 30.0) add("IMC $imc (${BodyMath.imcClass(imc)}): priorize gasto calórico e exercícios de baixo impacto.")
            if (latest == null) add("Nenhuma avaliação física: registre peso e medidas.")
            if (parqPositive(student)) add("PAR-Q positivo: peça liberação médica antes de intensificar.")
        }
        val borgText = if (borgs.isEmpty()) "sem Borg" else "Borg médio ${"%.1f".format(borgs.average())}"
        return AiReviewResponseDto("${student.name}: ${sessions.size} sessões analisadas, $borgText, dor em $pains.", suggestions)
    }

    /** Builds a split from the catalogue's muscle groups; apply saves it as the student's routine. */
    private fun prescribe(student: User, request: AiPrescribeRequestDto): AiPrescribeResponseDto {
        val days = request.daysPerWeek.coerceIn(1, 7)
        val split = days.coerceAtMost(5)
        val sets = when (request.level) { "iniciante" -> 2; "avancado" -> 4; else -> 3 }
        val goal = request.goal?.lowercase().orEmpty()
        val reps = when {
            "forç" in goal || "forc" in goal -> 5
            "emagrec" in goal || "resist" in goal -> 15
            "hipertrof" in goal -> 10
            else -> 12
        }
        val rest = when { reps <= 6 -> 150; reps >= 15 -> 45; else -> 90 }
        val careful = parqPositive(student)
        val rpe = if (careful) 6.5 else when (request.level) { "iniciante" -> 7.0; "avancado" -> 8.5; else -> 8.0 }
        val groups = catalogue.map { it.muscleGroup }.distinct()
        val workouts = (0 until split).map { w ->
            val exercises = groups.filterIndexed { i, _ -> i % split == w }
                .flatMap { g -> catalogue.filter { it.muscleGroup == g }.take(if (split <= 2) 1 else 2) }
                .map { e -> AiDraftExerciseDto(e.id, if (careful) "PAR-Q positivo: intensidade moderada" else null, List(sets) { AiDraftSetDto(reps, rest, null, rpe) }) }
            AiDraftWorkoutDto(('A' + w).toString(), listOf(AiDraftBlockDto(rest, exercises)))
        }
        val draft = AiRoutineDraftDto("IA · ${request.goal ?: "Condicionamento"}", workouts)
        if (request.apply) {
            routines += student.id to RoutineDto(newId("rt"), draft.routineName, request.goal, draft.workouts.mapIndexed { i, w ->
                WorkoutDto(newId("wk"), w.label, position = i, blocks = w.blocks.mapIndexed { b, block ->
                    BlockDto("straight", null, block.restSeconds, b, block.exercises.mapIndexed { e, ex ->
                        BlockExerciseDto(newId("be"), ex.exerciseId, e, ex.sets.mapIndexed { s, set -> PrescribedSetDto(s, set.reps, set.loadKg, set.restSeconds, set.rpeTarget) }, ex.note)
                    })
                })
            })
        }
        val rationale = "$days dias, nível ${request.level}: $split treinos, $sets séries de $reps repetições" +
            if (careful) ", intensidade moderada pelo PAR-Q." else "."
        return AiPrescribeResponseDto(request.apply, draft, rationale)
    }
}

/** Serves the stand-in API on 127.0.0.1; the first argument is the port (8080 by default). */
fun main(args: Array<String>) {
    val api = StubApi(args.firstOrNull()?.toInt() ?: 8080).start()
    println("Stub API (stand-in) on http://127.0.0.1:${api.port}/")
}
