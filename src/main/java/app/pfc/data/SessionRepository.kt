/*
 * Keeps the workout plan, the exercise catalog, sessions and set logs in Room, and exposes reads
 * as Flows so observers see each write. Session and set writes go to the local tables first. Each
 * then queues an outbox row keyed for idempotency and calls sync.enqueue() so the scheduler can
 * upload it later. The plan can be filled by the first-run seed, rewritten from server entries or
 * from a pending coach draft held in SharedDemoBridge, or changed by the demo adjustment.
 * startSession must run before logSet and finishSessionWithFeedback, because finishing looks up
 * the currently open session.
 */
package app.pfc.data

import app.pfc.data.local.ExerciseEntity
import app.pfc.data.local.OutboxEntity
import app.pfc.data.local.PfcDatabase
import app.pfc.data.local.SessionEntity
import app.pfc.data.local.SetLogEntity
import app.pfc.data.local.WorkoutItemEntity
import app.pfc.data.remote.BlockDto
import app.pfc.data.remote.BlockExerciseDto
import app.pfc.data.sync.SyncScheduler
import kotlinx.coroutines.flow.Flow
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Repositório central. Grava/lê do Room (offline-first) e enfileira na outbox
 * o que deve subir para a API.
 *
 * O seed abaixo monta um catálogo de exercícios, um treino de exemplo e um
 * histórico inicial.
 */
@Singleton
class SessionRepository @Inject constructor(
    private val db: PfcDatabase,
    private val sync: SyncScheduler
) {
    // ---------- Leitura (Room → Flow, refletido na UI automaticamente) ----------
    fun workout(): Flow<List<WorkoutItemEntity>> = db.workoutDao().observeWorkout()
    /**
     * The catalog stream; substituteExercise takes its replacements from these rows.
     */
    fun exercises(): Flow<List<ExerciseEntity>> = db.workoutDao().observeExercises()
    fun history(): Flow<List<SessionEntity>> = db.sessionDao().observeHistory()
    fun sets(sessionId: String): Flow<List<SetLogEntity>> = db.sessionDao().observeSets(sessionId)
    /**
     * A one-shot snapshot, unlike the Flows above, for callers that need the list once.
     */
    suspend fun listExercises(): List<ExerciseEntity> = db.workoutDao().listExercises()
    /**
     * Null when no session is open; startSession and finishSessionWithFeedback both branch on this
     * result.
     */
    suspend fun openSession(): SessionEntity? = db.sessionDao().openSession()

    // ---------- Seed (1ª execução) ----------
    suspend fun ensureSeed() {
        val workoutDao = db.workoutDao()
        // When count() is above zero the method returns before inserting anything, so the history
        // seed further down is skipped as well.
        if (workoutDao.count() > 0) return           // já semeado
        // These catalog ids are the exerciseId values referenced by the workout items inserted
        // next.
        workoutDao.insertExercises(
            listOf(
                ExerciseEntity("ex-supino", "Supino reto com barra", "Peito", "Barra"),
                ExerciseEntity("ex-supino-inc", "Supino inclinado com halteres", "Peito", "Halteres"),
                ExerciseEntity("ex-remada", "Remada curvada", "Costas", "Barra"),
                ExerciseEntity("ex-puxada", "Puxada frontal", "Costas", "Polia"),
                ExerciseEntity("ex-agachamento", "Agachamento livre", "Pernas", "Barra"),
                ExerciseEntity("ex-leg", "Leg press 45°", "Pernas", "Máquina"),
                ExerciseEntity("ex-terra", "Levantamento terra romeno", "Posteriores", "Barra"),
                ExerciseEntity("ex-desenv", "Desenvolvimento com halteres", "Ombros", "Halteres"),
                ExerciseEntity("ex-elev", "Elevação lateral", "Ombros", "Halteres"),
                ExerciseEntity("ex-rosca", "Rosca direta", "Bíceps", "Barra"),
                ExerciseEntity("ex-triceps", "Tríceps corda", "Tríceps", "Polia"),
                ExerciseEntity("ex-prancha", "Prancha abdominal", "Core", "Peso corporal")
            )
        )
        // Each workout name groups four items with positions 0 to 3, which is the order the plan
        // is meant to be read in.
        workoutDao.insertAll(
            listOf(
                // Treino A — Superiores
                WorkoutItemEntity("wi-a1", "Treino A · Superiores", 0, "ex-supino", 4, 10, 90, "Supino reto com barra", "Peito", "Barra", 60.0, 8.0, "Foco em excêntrica de 3s"),
                WorkoutItemEntity("wi-a2", "Treino A · Superiores", 1, "ex-remada", 4, 10, 90, "Remada curvada", "Costas", "Barra", 50.0, 8.0, "Segurar 1s no pico"),
                WorkoutItemEntity("wi-a3", "Treino A · Superiores", 2, "ex-desenv", 3, 12, 75, "Desenvolvimento com halteres", "Ombros", "Halteres", 16.0, 7.5, null),
                WorkoutItemEntity("wi-a4", "Treino A · Superiores", 3, "ex-triceps", 3, 12, 60, "Tríceps corda", "Tríceps", "Polia", 25.0, 8.0, null),
                // Treino B — Inferiores
                WorkoutItemEntity("wi-b1", "Treino B · Inferiores", 0, "ex-agachamento", 4, 8, 120, "Agachamento livre", "Pernas", "Barra", 80.0, 8.5, "Manter joelhos alinhados"),
                WorkoutItemEntity("wi-b2", "Treino B · Inferiores", 1, "ex-leg", 3, 12, 90, "Leg press 45°", "Pernas", "Máquina", 160.0, 8.0, null),
                WorkoutItemEntity("wi-b3", "Treino B · Inferiores", 2, "ex-terra", 3, 10, 90, "Levantamento terra romeno", "Posteriores", "Barra", 70.0, 8.0, "Quadril para trás"),
                WorkoutItemEntity("wi-b4", "Treino B · Inferiores", 3, "ex-prancha", 3, 45, 45, "Prancha abdominal", "Core", "Peso corporal", 0.0, 7.0, "45 segundos por série"),
                // Treino C — Full Body
                WorkoutItemEntity("wi-c1", "Treino C · Full Body", 0, "ex-supino-inc", 3, 10, 90, "Supino inclinado com halteres", "Peito", "Halteres", 22.0, 8.0, null),
                WorkoutItemEntity("wi-c2", "Treino C · Full Body", 1, "ex-puxada", 3, 12, 75, "Puxada frontal", "Costas", "Polia", 45.0, 8.0, null),
                WorkoutItemEntity("wi-c3", "Treino C · Full Body", 2, "ex-elev", 3, 15, 60, "Elevação lateral", "Ombros", "Halteres", 10.0, 8.5, null),
                WorkoutItemEntity("wi-c4", "Treino C · Full Body", 3, "ex-rosca", 3, 12, 60, "Rosca direta", "Bíceps", "Barra", 24.0, 8.0, null)
            )
        )

        // Histórico inicial (como se já tivesse treinado) — só no 1º seed do histórico.
        val sessionDao = db.sessionDao()
        // History gets its own guard, so sample sessions are added only when the session table
        // reports zero rows.
        if (sessionDao.sessionCount() != 0) return
        val now = System.currentTimeMillis()
        // Milliseconds in 24 hours (24 × 60 × 60 × 1000). The sample sessions start 2 and 4 days
        // before now, and each end time is start plus minutes × 60,000; for 42 minutes that is
        // 2,520,000 ms, matching the elapsed value.
        val day = 86_400_000L
        sessionDao.upsert(SessionEntity("seed-sess-1", "Treino B · Inferiores", now - 2 * day, now - 2 * day + 42 * 60_000L, 42 * 60_000L, borg = 7, pain = false, comment = "Boa disposição, agachamento firme", aiStatus = "Revisado pelo Personal · +2,5 kg liberados"))
        sessionDao.upsert(SessionEntity("seed-sess-2", "Treino A · Superiores", now - 4 * day, now - 4 * day + 38 * 60_000L, 38 * 60_000L, borg = 8, pain = false, comment = "Supino no limite na última série", aiStatus = "Revisado pelo Personal · Carga mantida"))
    }

    // ---------- Treino do Personal (tela Treino ↔ plano salvo) ----------

    /** Grava no plano do aluno os exercícios recebidos do servidor. */
    suspend fun replaceFromServer(entries: List<Triple<String, BlockExerciseDto, BlockDto>>) {
        // An empty list returns without touching the plan.
        if (entries.isEmpty()) return
        val dao = db.workoutDao()
        // Each entry is destructured into its label, exercise DTO and block, and the list index i
        // becomes the item's position.
        val items = entries.mapIndexed { i, (label, ex, block) ->
            val set = ex.prescribedSets.firstOrNull()
            // Only the first prescribed set supplies reps, load and RPE. With no sets the item
            // still gets 1 target set, 10 reps, 20.0 kg and RPE 8.0. A missing exercise id falls
            // back to "srv-" plus the index, for example "srv-0". Rest comes from the block,
            // defaulting to 90 s.
            WorkoutItemEntity(
                id = ex.id ?: "srv-$i",
                workoutName = label,
                position = i,
                exerciseId = ex.exerciseId,
                targetSets = ex.prescribedSets.size.coerceAtLeast(1),
                targetReps = set?.reps ?: 10,
                restSeconds = block.restSeconds ?: 90,
                targetLoadKg = set?.loadKg ?: 20.0,
                targetRpe = set?.rpeTarget ?: 8.0,
                coachNote = ex.note
            )
        }
        // All mapped items are written in a single insertAll call.
        dao.insertAll(items)
    }

    /** Se o Personal enviou um plano gerado por IA, o aluno recebe automaticamente no Treino. */
    suspend fun syncPendingCoachDraft(): Boolean {
        // Returns false and writes nothing when the shared pulse holds no pending AI draft.
        val draft = SharedDemoBridge.pulse.value.pendingAiDraft ?: return false
        // Used to fill name, group and equipment; unknown ids fall back to the raw exerciseId,
        // "Geral" and "Livre".
        val exercisesById = db.workoutDao().listExercises().associateBy { it.id }
        // Flattens workouts, then blocks, then exercises into one list of plan items.
        val items = draft.workouts.flatMap { workout ->
            val workoutLabel = "${draft.routineName} · Treino ${workout.label}"
            // A posição segue contando entre os blocos do mesmo treino.
            var position = 0
            // The counter is reset per workout but not per block. Two blocks of 2 and 3 exercises
            // therefore give positions and ids ai-<label>-0 through ai-<label>-4.
            workout.blocks.flatMap { block ->
                block.exercises.map { exercise ->
                    val meta = exercisesById[exercise.exerciseId]
                    // The first set supplies reps, load and RPE. Rest prefers that set's
                    // restSeconds, then the block's, then 90.
                    val firstSet = exercise.sets.firstOrNull()
                    WorkoutItemEntity(
                        id = "ai-${workout.label}-$position",
                        workoutName = workoutLabel,
                        position = position++,
                        exerciseId = exercise.exerciseId,
                        targetSets = exercise.sets.size.coerceAtLeast(1),
                        targetReps = firstSet?.reps ?: 10,
                        restSeconds = firstSet?.restSeconds ?: block.restSeconds ?: 90,
                        exerciseName = meta?.name ?: exercise.exerciseId,
                        muscleGroup = meta?.muscleGroup ?: "Geral",
                        equipment = meta?.equipment ?: "Livre",
                        targetLoadKg = firstSet?.loadKg ?: 20.0,
                        targetRpe = firstSet?.rpeTarget ?: 8.0,
                        coachNote = exercise.note ?: "Nova prescrição do seu Personal"
                    )
                }
            }
        }
        // A draft with no exercises skips the insert.
        if (items.isNotEmpty()) {
            db.workoutDao().insertAll(items)
        }
        // The draft is cleared even when it produced no items, so it is consumed only once.
        SharedDemoBridge.clearPendingDraft()
        // True only when at least one item was written.
        return items.isNotEmpty()
    }

    /**
     * Demo: aplica o ajuste do Personal nos dois primeiros exercícios.
     * Se o aluno sinalizou dor, reduz a carga em 10%; senão libera +2,5 kg.
     */
    suspend fun applyCoachAdjustmentDemo(items: List<WorkoutItemEntity>): String {
        // The pulse is read once; its lastStudentPain flag alone selects the branch.
        val pulse = SharedDemoBridge.pulse.value
        // Only the first two items of the list passed in are changed, in the caller's order.
        val message = if (pulse.lastStudentPain) {
            items.take(2).forEach { item ->
                val reduced = (item.targetLoadKg * 0.9).coerceAtLeast(0.0)
                // Cuts 10% and rounds to the nearest 0.5 kg. For example, 16.0 gives 14.4, 14.4 ×
                // 2 = 28.8 rounds to 29, and 29 / 2 = 14.5; 25.0 gives 22.5.
                val adjusted = Math.round(reduced * 2) / 2.0
                db.workoutDao().updatePrescription(
                    item.id,
                    adjusted,
                    "Ajuste do Personal: carga reduzida (-10%) após seu relato de dor"
                )
            }
            "Seu Personal leu o relato de dor e reduziu a carga em 10% por segurança."
        } else {
            // Adds 2.5 kg only to positive loads. Any load not above zero, such as the bodyweight
            // plank at 0.0, is written as 0.0.
            items.take(2).forEach { item ->
                val raised = if (item.targetLoadKg > 0) item.targetLoadKg + 2.5 else 0.0
                db.workoutDao().updatePrescription(
                    item.id,
                    raised,
                    "Progressão liberada pelo Personal: +2,5 kg no próximo treino!"
                )
            }
            "Seu Personal revisou o treino e liberou +2,5 kg nos exercícios principais!"
        }
        // The same text is recorded in the bridge and returned to the caller.
        SharedDemoBridge.recordCoachAiReviewOrUpdate(message)
        return message
    }

    // ---------- Escrita (funciona offline; a outbox sobe para a API) ----------
    /**
     * Troca um exercício do plano (exerciseId, nome, grupo muscular e equipamento).
     * Recomposição imediata via Room.
     */
    suspend fun substituteExercise(item: WorkoutItemEntity, replacement: ExerciseEntity) {
        // A single DAO update by item id; the workout() Flow then emits the changed row.
        db.workoutDao().substituteExercise(
            id = item.id,
            newExerciseId = replacement.id,
            newName = replacement.name,
            muscleGroup = replacement.muscleGroup,
            equipment = replacement.equipment
        )
    }

    /** Inicia a sessão (ou devolve a que já está aberta) e enfileira o início na outbox. */
    suspend fun startSession(workoutName: String): String {
        // An already open session is returned without a new outbox row, so repeated calls never
        // queue a second start.
        db.sessionDao().openSession()?.let { return it.id }
        // The random UUID serves as the local session id and also forms part of the idempotency
        // key.
        val id = UUID.randomUUID().toString()
        val now = System.currentTimeMillis()
        // Only id, name and start time are set; the remaining fields keep their constructor
        // defaults.
        db.sessionDao().upsert(SessionEntity(id = id, workoutName = workoutName, startedAt = now))
        // The key "session-start:<id>" ties this outbox row to exactly one session.
        db.outboxDao().enqueue(
            OutboxEntity(
                idempotencyKey = "session-start:$id",
                entity = "session",
                payload = """{"clientSessionUuid":"$id","startedAt":$now}""",
                createdAt = now
            )
        )
        // Scheduled after the row is queued, so the sync run can find it.
        sync.enqueue()
        return id
    }

    /**
     * Records one completed set for a session and queues it for upload.
     */
    suspend fun logSet(sessionId: String, item: WorkoutItemEntity, position: Int, reps: Int, load: Double, rpe: Double?) {
        // completedAt is reused below as the outbox createdAt, so both share one timestamp.
        val log = SetLogEntity(
            id = UUID.randomUUID().toString(), sessionId = sessionId,
            workoutItemId = item.id, position = position, reps = reps,
            loadKg = load, rpe = rpe, completedAt = System.currentTimeMillis()
        )
        // The local write comes before the outbox row, so the UI shows the set even while offline.
        db.sessionDao().logSet(log)
        // The payload carries sessionId, position, reps and loadKg under the key "set:<log id>".
        db.outboxDao().enqueue(
            OutboxEntity(
                idempotencyKey = "set:${log.id}", entity = "set_log",
                payload = """{"sessionId":"$sessionId","position":$position,"reps":$reps,"loadKg":$load}""",
                createdAt = log.completedAt
            )
        )
        sync.enqueue()
    }

    /**
     * Finishes with defaults: Borg 7, no pain and no comment.
     */
    suspend fun finishSession(sessionId: String) =
        finishSessionWithFeedback(sessionId, 7, false, null)

    suspend fun finishSessionWithFeedback(
        sessionId: String,
        borg: Int,
        pain: Boolean,
        comment: String?
    ) {
        // Returns silently when no session is open; startedAt and workoutName are taken from the
        // open session.
        val s = db.sessionDao().openSession() ?: return
        val now = System.currentTimeMillis()
        // Elapsed milliseconds; a session started at 10:00:00 and finished at 10:42:00 gives
        // 2,520,000.
        val duration = (now - s.startedAt)
        // Only the pain flag chooses between the two status texts.
        val coachFeedback = when {
            pain -> "Alerta de dor enviado ao Personal"
            else -> "Enviado ao Personal · Aguardando revisão"
        }
        // A null, empty or whitespace-only comment is stored as null.
        db.sessionDao().close(
            sessionId,
            endedAt = now,
            elapsed = duration,
            borg = borg,
            pain = pain,
            comment = comment.takeIf { !it.isNullOrBlank() },
            aiStatus = coachFeedback
        )
        // The bridge receives the comment as passed in, before the blank filtering applied above.
        SharedDemoBridge.recordStudentFeedback(s.workoutName, borg, pain, comment)
        // The key "session-end:<sessionId>" identifies this session's end row; the payload holds
        // elapsed ms, Borg and pain.
        db.outboxDao().enqueue(
            OutboxEntity(
                idempotencyKey = "session-end:$sessionId", entity = "session_end",
                payload = """{"clientElapsedMs":$duration,"borg":$borg,"pain":$pain}""",
                createdAt = now
            )
        )
        // Schedules the upload once the end row is in the outbox.
        sync.enqueue()
    }
}
