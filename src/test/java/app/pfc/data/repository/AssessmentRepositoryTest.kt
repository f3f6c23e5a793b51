/*
 * Tests AssessmentRepository against StubApi. compare returns one map of display strings per
 * assessment, and a second test creates an anamnesis and answers it.
 */
package app.pfc.data.repository

import app.pfc.data.remote.ApiException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AssessmentRepositoryTest : StubApiTest() {
    @Test
    fun assessmentsAreComparedTwoToThreeAtATime() = runBlocking {
        val studentId = trainerWithStudent()
        val repo = AssessmentRepository(api)
        val first = repo.createAssessment(AssessmentRequest(studentId, 70.0, 175.0, 81.0, 97.0))["id"]!!
        val second = repo.createAssessment(AssessmentRequest(studentId, 68.0, 175.0, notes = "Após 8 semanas"))["id"]!!

        // Rows follow the order of the ids. IMC is 70 / 1.75² = 22.86 → "22.9" and 68 / 1.75² =
        // 22.20 → "22.2". RCQ is 81 / 97 = 0.835 → "0.84", and the second assessment has no such
        // measures, so it shows "-".
        val rows = repo.compare(listOf(first, second))
        assertEquals(listOf("70.0", "68.0"), rows.map { it["weightKg"] })
        assertEquals(listOf("22.9", "22.2"), rows.map { it["imc"] })
        assertEquals(listOf("0.84", "-"), rows.map { it["rcq"] })

        // A single id is rejected with status 400, since comparing needs at least two assessments.
        val one = runCatching { repo.compare(listOf(first)) }.exceptionOrNull() as ApiException
        assertEquals(400, one.status)
    }

    @Test
    fun anamnesisIsCreatedAndAnswered() = runBlocking {
        val studentId = trainerWithStudent()
        val repo = AssessmentRepository(api)
        val id = repo.createAnamnesis(AnamnesisRequest(studentId))["id"]!!
        repo.answer(id, mapOf("parq_heart" to "não", "smoker" to "sim"))
        val missing = runCatching { repo.answer("an-404", emptyMap()) }.exceptionOrNull() as ApiException
        // An unknown anamnesis id fails with the code anamnesis_not_found.
        assertEquals("anamnesis_not_found", missing.code)
    }
}
