/*
 * Tests AiRepository against StubApi through StubApiTest. The student posts one session_end
 * through sync/outbox, then the trainer logs back in, so the review and prescribe calls run with
 * the trainer's tokens.
 */
package app.pfc.data.repository

import app.pfc.data.remote.AiPrescribeRequestDto
import app.pfc.data.remote.OutboxItemRequest
import io.ktor.http.HttpMethod
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AiRepositoryTest : StubApiTest() {
    @Test
    fun reviewReadsTheStudentsSessionsAndDraftsAreSuggestedOrApplied() = runBlocking {
        val studentId = trainerWithStudent()
        auth.login("ana@aluno.pfc", "senha-aluna", "android")
        // One session with Borg 9 and pain gives the counts "1 sessões" and "dor em 1" that the
        // review reports.
        api.send(HttpMethod.Post, "sync/outbox", listOf(OutboxItemRequest("session_end", """{"borg":9,"pain":true}""", "e1")))
        auth.login("coach@pfc.app", "segredo123", "android")
        val ai = AiRepository(api)

        val review = ai.reviewStudent(studentId)
        assertTrue(review.summary, review.summary.contains("1 sessões") && review.summary.contains("dor em 1"))
        assertTrue(review.suggestions.any { it.startsWith("Dor relatada em 1 de 1") })

        // With apply = false, a draft comes back but nothing is saved, as the empty routines check
        // shows. Three days give workouts A, B and C, and "avancado" gives 4 sets of 10 on the
        // first exercise.
        val suggested = ai.prescribeDraft(studentId, AiPrescribeRequestDto(3, "Hipertrofia", "avancado", apply = false))
        assertFalse(suggested.applied)
        assertEquals(listOf("A", "B", "C"), suggested.draft.workouts.map { it.label })
        val set = suggested.draft.workouts[0].blocks[0].exercises[0].sets
        assertEquals(4, set.size)
        assertEquals(10, set[0].reps)
        assertTrue(PrescriptionRepository(api).routines(studentId).isEmpty())

        // With apply = true, exactly one routine is stored under the draft's name: 2 workouts,
        // with 2 sets on the first exercise for "iniciante".
        val applied = ai.prescribeDraft(studentId, AiPrescribeRequestDto(2, null, "iniciante", apply = true))
        assertTrue(applied.applied)
        val saved = PrescriptionRepository(api).routines(studentId).single()
        assertEquals(applied.draft.routineName, saved.name)
        assertEquals(2, saved.workouts.size)
        assertEquals(2, saved.workouts[0].blocks[0].exercises[0].prescribedSets.size)
    }
}
