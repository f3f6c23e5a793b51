/*
 * Robolectric tests of SessionRepository, using the database from Di and a real SyncScheduler.
 * setUp clears any pending coach draft in the process-wide SharedDemoBridge and records one
 * student feedback (Borg 7, no pain). It then seeds, so every test starts from the seeded plan and
 * history. The helper item reads one plan row by id from the first emission of workout(). The
 * tests cover seeding only once, the session lifecycle with its outbox entries, exercise
 * substitution, coach load adjustments and importing a pending coach draft.
 */
package app.pfc.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.pfc.data.local.PfcDatabase
import app.pfc.data.remote.AiDraftBlockDto
import app.pfc.data.remote.AiDraftExerciseDto
import app.pfc.data.remote.AiDraftSetDto
import app.pfc.data.remote.AiDraftWorkoutDto
import app.pfc.data.remote.AiRoutineDraftDto
import app.pfc.data.sync.SyncScheduler
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionRepositoryTest {
    private lateinit var db: PfcDatabase
    private lateinit var repo: SessionRepository

    @Before
    fun setUp() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        db = Di.database(context)
        repo = SessionRepository(db, SyncScheduler(context))
        // SharedDemoBridge keeps state across tests, so it is reset here before anything reads its
        // pulse.
        SharedDemoBridge.clearPendingDraft()
        SharedDemoBridge.recordStudentFeedback("Treino B · Inferiores", 7, false, null)
        repo.ensureSeed()
    }

    @After
    fun tearDown() = db.close()

    /**
     * single() throws if the id is missing or appears more than once, which fails the test.
     */
    private suspend fun item(id: String) = repo.workout().first().single { it.id == id }

    @Test
    fun seedWritesThreeWorkoutsAndTwoSessionsOnlyOnce() = runBlocking {
        // This is the second call after setUp's. Counts that stay the same show that seeding does
        // not add rows again.
        repo.ensureSeed()
        val items = repo.workout().first()
        assertEquals(12, items.size)
        assertEquals(listOf("Treino A · Superiores", "Treino B · Inferiores", "Treino C · Full Body"), items.map { it.workoutName }.distinct())
        assertEquals(12, repo.listExercises().size)
        val history = repo.history().first()
        assertEquals(listOf("seed-sess-1", "seed-sess-2"), history.map { it.id })
        // History lists seed-sess-1 before seed-sess-2, and the first of them carries Borg 7.
        assertEquals(7, history[0].borg)
    }

    @Test
    fun sessionLogsSetsAndFinishesWithFeedback() = runBlocking {
        val id = repo.startSession("Treino A · Superiores")
        // Starting another workout while a session is open returns the open session's id instead
        // of creating one.
        assertEquals(id, repo.startSession("Treino B · Inferiores"))
        repo.logSet(id, item("wi-a1"), 0, 10, 60.0, 8.0)
        assertEquals(listOf(60.0), repo.sets(id).first().map { it.loadKg })

        // A pain report with a comment sets the pain-alert status. The outbox then holds session,
        // set_log and session_end, in that order.
        repo.finishSessionWithFeedback(id, 8, true, "ombro")
        val done = repo.history().first().first()
        assertEquals(id, done.id)
        assertEquals(8, done.borg)
        assertTrue(done.pain)
        assertEquals("ombro", done.comment)
        assertEquals("Alerta de dor enviado ao Personal", done.aiStatus)
        assertEquals(
            listOf("session", "set_log", "session_end"),
            db.outboxDao().pending().map { it.entity },
        )
        // The summary is built as workout · Borg n/10 · DOR RELATADA, followed by the quoted
        // comment.
        assertEquals("Treino A · Superiores · Borg 8/10 · DOR RELATADA (\"ombro\")", SharedDemoBridge.pulse.value.lastStudentFeedbackSummary)
        // The next start opens a new session.
        assertTrue(repo.startSession("Treino A · Superiores") != id)
    }

    @Test
    fun substituteSwapsTheExerciseOfTheItem() = runBlocking {
        val remada = repo.listExercises().single { it.id == "ex-remada" }
        // Exercise id, name and muscle group all come from the chosen catalog exercise.
        repo.substituteExercise(item("wi-a1"), remada)
        val swapped = item("wi-a1")
        assertEquals("ex-remada", swapped.exerciseId)
        assertEquals("Remada curvada", swapped.exerciseName)
        assertEquals("Costas", swapped.muscleGroup)
    }

    @Test
    fun coachAdjustmentCutsTenPercentAfterPainElseAddsTwoAndAHalf() = runBlocking {
        // After a Borg 9 pain report, every listed item's load drops by 10%; the expected results
        // are 14.5, 54.0 and 50.0.
        SharedDemoBridge.recordStudentFeedback("Treino A · Superiores", 9, true, "joelho")
        repo.applyCoachAdjustmentDemo(listOf(item("wi-a3"), item("wi-a1"), item("wi-a2")))
        assertEquals(14.5, item("wi-a3").targetLoadKg, 0.0)
        assertEquals(54.0, item("wi-a1").targetLoadKg, 0.0)
        assertEquals(50.0, item("wi-a2").targetLoadKg, 0.0)
        assertTrue(item("wi-a1").coachNote!!.contains("-10%"))

        SharedDemoBridge.recordStudentFeedback("Treino A · Superiores", 7, false, null)
        // With Borg 7 and no pain, loads rise by 2.5: wi-a2 goes from 50.0 to 52.5. wi-b4 starts
        // at zero and stays at 0.0. The returned text becomes the pulse's coachReplyMessage.
        val message = repo.applyCoachAdjustmentDemo(listOf(item("wi-a2"), item("wi-b4")))
        assertEquals(52.5, item("wi-a2").targetLoadKg, 0.0)
        assertEquals(0.0, item("wi-b4").targetLoadKg, 0.0)
        assertEquals(message, SharedDemoBridge.pulse.value.coachReplyMessage)
    }

    @Test
    fun pendingCoachDraftLandsInThePlanOnce() = runBlocking {
        // With no draft pending, the sync reports false and changes nothing.
        assertFalse(repo.syncPendingCoachDraft())
        val draft = AiRoutineDraftDto(
            "Hipertrofia",
            listOf(AiDraftWorkoutDto("A", listOf(AiDraftBlockDto(75, listOf(
                AiDraftExerciseDto("ex-supino", null, listOf(AiDraftSetDto(8, null, 62.5, 8.5), AiDraftSetDto(8))),
                AiDraftExerciseDto("ex-unknown", "Nota", emptyList()),
            ))))),
        )
        SharedDemoBridge.recordCoachAiReviewOrUpdate("Nova ficha", draft)
        assertTrue(repo.syncPendingCoachDraft())
        // Importing consumes the draft, so the second sync below returns false and adds no more
        // rows.
        assertNull(SharedDemoBridge.pulse.value.pendingAiDraft)

        val added = repo.workout().first().filter { it.workoutName == "Hipertrofia · Treino A" }
        // Rows are named "<routine> · Treino <label>" and given ids ai-<label>-<index>.
        assertEquals(listOf("ai-A-0", "ai-A-1"), added.map { it.id })
        // A known exercise id takes its catalog name, and an unknown id is kept as the name. The
        // set count is 2, the load is 62.5 from the first set and the rest is the block's 75
        // seconds.
        assertEquals("Supino reto com barra", added[0].exerciseName)
        assertEquals(2, added[0].targetSets)
        assertEquals(62.5, added[0].targetLoadKg, 0.0)
        assertEquals(75, added[0].restSeconds)
        assertEquals("ex-unknown", added[1].exerciseName)
        assertEquals("Nota", added[1].coachNote)
        assertFalse(repo.syncPendingCoachDraft())
    }
}
