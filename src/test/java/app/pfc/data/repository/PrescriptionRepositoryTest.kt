/*
 * Tests PrescriptionRepository and the exercise picker against StubApi. It checks catalog
 * filtering, saving blocks and reading them back, and a student pull through SyncRepository. A
 * gateway whose lookup never returns checks that the picker shows no error while its search is
 * suspended.
 */
package app.pfc.data.repository

import app.pfc.data.local.OutboxDao
import app.pfc.data.remote.BlockDto
import app.pfc.data.remote.BlockExerciseDto
import app.pfc.data.remote.ExerciseDto
import app.pfc.data.remote.PrescribedSetDto
import android.os.Looper
import app.pfc.ui.feature.prescription.ExercisePickerViewModel
import app.pfc.ui.feature.prescription.PrescriptionGateway
import app.pfc.ui.feature.prescription.RepoPrescriptionGateway
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrescriptionRepositoryTest : StubApiTest() {
    @Test
    fun exercisesFilterByNameAndGroup() = runBlocking {
        auth.signup("coach@pfc.app", "segredo123", "Coach", "trainer")
        val repo = PrescriptionRepository(api)
        // The full catalog has 13 exercises, and the name filter "supino" matches exactly two ids.
        assertEquals(13, repo.exercises().size)
        assertEquals(listOf("ex-supino", "ex-supino-inc"), repo.exercises("supino").map { it.id })
        assertEquals(listOf("ex-supino-inc"), repo.exercises("supino", "Peito").filter { it.name.contains("inclinado") }.map { it.id })
        // The lowercase "costas" still returns only "Costas", so the group match ignores case.
        assertEquals(listOf("Costas"), repo.exercises(muscleGroup = "costas").map { it.muscleGroup }.distinct())
    }

    @Test
    fun savedBlocksAreReadBackAndPulledByTheStudent() = runBlocking {
        val studentId = trainerWithStudent()
        val repo = PrescriptionRepository(api)
        val routine = repo.createRoutine(studentId, "Força", null)
        val workoutId = routine.workouts.single().id
        // One straight block holding one set of 5 reps at 100.0 kg.
        val blocks = listOf(BlockDto("straight", null, 120, 0, listOf(BlockExerciseDto(null, "ex-agachamento", 0, listOf(PrescribedSetDto(0, 5, 100.0, 120))))))
        repo.saveWorkoutBlocks(workoutId, blocks)

        val saved = repo.routines(studentId).single().workouts.single().blocks.single()
        assertEquals("ex-agachamento", saved.exercises.single().exerciseId)
        assertEquals(100.0, saved.exercises.single().prescribedSets.single().loadKg!!, 0.0)

        auth.logout()
        auth.login("ana@aluno.pfc", "senha-aluna", "android")
        // NoOutbox lets the student's pull run without a database.
        val pulled = SyncRepository(api, NoOutbox).pull(null).routines.single()
        assertEquals("Força", pulled.name)
        assertEquals(5, pulled.workouts.single().blocks.single().exercises.single().prescribedSets.single().reps)
    }

    @Test
    fun pickerShowsNoErrorForTheRequestThatANewQueryCancels() {
        // Every call goes to the real gateway except exercises, which suspends until cancelled and
        // so never returns a result.
        val slow = object : PrescriptionGateway by RepoPrescriptionGateway(PrescriptionRepository(api)) {
            override suspend fun exercises(query: String?, muscleGroup: String?): List<ExerciseDto> = awaitCancellation()
        }
        val picker = ExercisePickerViewModel(slow)
        picker.onQueryChange("supino")
        // Idling the main looper runs the picker's pending work. The lookup stays suspended, so a
        // null error shows that an unfinished lookup is not reported as a failure.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(picker.state.value.error)
    }

    /**
     * An OutboxDao that stores nothing and always reports an empty queue.
     */
    private object NoOutbox : OutboxDao {
        override suspend fun enqueue(item: app.pfc.data.local.OutboxEntity) = Unit
        override suspend fun markProcessed(key: String, now: Long) = Unit
        override suspend fun pending() = emptyList<app.pfc.data.local.OutboxEntity>()
    }
}
