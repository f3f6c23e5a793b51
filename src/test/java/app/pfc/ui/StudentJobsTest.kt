/*
 * Walks through the student's side of the app. A plan written by the trainer over HTTP is pulled
 * on login, and coach drafts and feedback are placed in SharedDemoBridge before demo entry. It
 * then covers a live session with logging, a swap, the rest timer and feedback, plus the progress
 * and history screens. Finally it checks the sync worker pushing the outbox and the notifications
 * from RestTimerService.
 */
package app.pfc.ui

import android.app.NotificationManager
import android.content.Intent
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.pfc.data.SharedDemoBridge
import app.pfc.data.remote.AiDraftBlockDto
import app.pfc.data.remote.AiDraftExerciseDto
import app.pfc.data.remote.AiDraftSetDto
import app.pfc.data.remote.AiDraftWorkoutDto
import app.pfc.data.remote.AiRoutineDraftDto
import app.pfc.PfcApp
import app.pfc.data.sync.SyncWorker
import app.pfc.service.RestTimerService
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StudentJobsTest : AppTest() {
    @Test
    fun hojePullsThePlanTheTrainerSavedAndStartsASession() {
        val coach = trainer()
        val ana = student(coach)
        // A new routine holds one workout, labelled A. The private helper at the end takes that
        // workout's id from the workouts array.
        val routine = call("POST", "routines", """{"studentId":"$ana","name":"Força","objective":null}""", coach)
        val workout = routine.jsonObject("workouts")
        // One block with one set of 5 reps at 90 kg, which the app later shows as "1 x 5 · 90.0
        // kg".
        call("PUT", "workouts/$workout/blocks", """{"blocks":[{"kind":"straight","restSeconds":120,"index":0,"exercises":[{"exerciseId":"ex-terra","index":0,"prescribedSets":[{"index":0,"reps":5,"loadKg":90.0}]}]}]}""", coach)
        login("ana@aluno.pfc", "senha-aluna")
        // Waits for the pull from the server to finish before opening workout A.
        waitText("Servidor: atualizado")
        tap("A")
        waitText("1 x 5 · 90.0 kg", true)
        tap("Iniciar treino")
        waitText("Finalizar treino")
        waitText("CRONÔMETRO")
    }

    @Test
    fun coachDraftBannerAndSimulatedAdjustment() {
        // Both records go into SharedDemoBridge before entry, so the demo student starts with a
        // reviewed session and a pending draft.
        SharedDemoBridge.recordStudentFeedback("Treino A · Superiores", 7, false, null)
        // The draft is a routine named "IA" with workout A: one block with 60 s rest and one set
        // of 12 reps of ex-rosca. It opens in the app as "IA · Treino A".
        val draft = AiRoutineDraftDto("IA", listOf(AiDraftWorkoutDto("A", listOf(AiDraftBlockDto(60, listOf(AiDraftExerciseDto("ex-rosca", null, listOf(AiDraftSetDto(12)))))))))
        SharedDemoBridge.recordCoachAiReviewOrUpdate("Nova ficha", draft)
        demo("student")
        waitText("Nova ficha enviada pelo Personal carregada!")
        tap("OK")
        tap("IA · Treino A")
        waitText("Rosca direta")
        tap("Treino A · Superiores")
        tap("Simular ajuste do Personal")
        waitText("Seu Personal revisou o treino e liberou +2,5 kg nos exercícios principais!")
        // The session test shows this exercise at 60 kg (57.5 kg after −2,5 kg), so the +2,5 kg
        // adjustment gives the 62.5 kg asserted here.
        waitText("4 x 10 · 62.5 kg", true)
    }

    @Test
    fun sessionLogsSetsSwapsShowsTechniqueAndFinishesWithFeedback() {
        demo("student")
        waitText("Supino reto com barra")
        tap("Iniciar treino")
        tap("Registrar série")
        waitText("Séries feitas: 1/4")
        tap("-2,5 kg")
        waitText("Carga: 57.5 kg")
        tap("Técnica")
        waitText("Cadência: 3-1-1", true)
        tap("Fechar")
        tap("Trocar")
        tap("Supino inclinado com halteres · Peito")
        waitText("Supino inclinado com halteres")
        tap("1m")
        // Tapping 1m starts RestTimerService. Robolectric records the started intent, and its
        // seconds extra carries 60.
        val started = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedService
        assertEquals(60, started.getIntExtra("seconds", 0))
        tap("Finalizar treino")
        tap("9")
        // The feedback form has a single toggle, which marks pain; the summary later reports it as
        // DOR RELATADA.
        compose.onNode(isToggleable()).performClick()
        type("Comentário", "ombro")
        tap("Enviar ao Personal")
        waitText("Iniciar treino")
        // The summary ends with Borg 9 from the tapped score, then the pain flag, then the comment
        // in quotes.
        assertTrue(SharedDemoBridge.pulse.value.lastStudentFeedbackSummary.endsWith("Borg 9/10 · DOR RELATADA (\"ombro\")"))
        tap("Histórico")
        waitText("\"ombro\"")
        waitText("Alerta de dor enviado ao Personal")
    }

    @Test
    fun progressShowsSummaryCoachResponseAndParq() {
        SharedDemoBridge.recordStudentFeedback("Treino A · Superiores", 7, false, null)
        demo("student")
        tap("Evolução")
        waitText("Treinos concluídos: 2")
        waitText("Plano: 3 treinos · 12 exercícios")
        tap("Simular resposta do Personal")
        waitText("Seu Personal revisou o treino e liberou +2,5 kg nos exercícios principais!")
        tap("OK")
        tap("Com risco")
        waitText("PAR-Q com atenção · Alerta enviado ao Personal")
        assertEquals(2, compose.onAllNodesWithText("PAR-Q com atenção · Alerta enviado ao Personal").fetchSemanticsNodes().size)
    }

    @Test
    fun historyListsFinishedSessionsWithFeedback() {
        demo("student")
        tap("Histórico")
        waitText("\"Boa disposição, agachamento firme\"")
        waitText("Revisado pelo Personal · Carga mantida")
    }

    @Test
    fun backgroundSyncPushesTheOutboxThroughTheWorker() {
        val app = activity.application as PfcApp
        // Replaces WorkManager before login with the app's own worker factory and a synchronous
        // executor. This way the sync work the app enqueues later runs inline in this test.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app,
            Configuration.Builder().setWorkerFactory(app.workerFactory).setExecutor(SynchronousExecutor()).build(),
        )
        student(trainer())
        login("ana@aluno.pfc", "senha-aluna")
        waitText("Supino reto com barra")
        tap("Iniciar treino")
        waitText("Finalizar treino")
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(SyncWorker.NAME).get().single()
        // The work waits on its constraints; marking them met lets it run.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)
        compose.waitUntil(10_000) { WorkManager.getInstance(app).getWorkInfoById(work.id).get()!!.state.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(app).getWorkInfoById(work.id).get()!!.state)
        // Starting the workout queued a session-start entry, and the worker sent it with its key
        // prefixed by outbox:.
        assertTrue(stub.calls.any { it.startsWith("POST /sync/outbox") && it.contains("outbox:session-start:") })
    }

    @Test
    fun restTimerCountsDownThenNotifiesTheEnd() {
        // Runs a one-second rest directly through the service lifecycle, outside the activity.
        val timer = Robolectric.buildService(RestTimerService::class.java, Intent().putExtra("seconds", 1)).create().startCommand(0, 1)
        val service = timer.get()
        val notifications = shadowOf(service.getSystemService(NotificationManager::class.java))
        assertEquals("Descanso 1s", shadowOf(notifications.allNotifications.single()).contentText)
        // The service stops itself once the countdown ends; the test polls for that for up to 5 s.
        compose.waitUntil(5_000) { shadowOf(service).isStoppedBySelf }
        timer.destroy()
        // There is still a single notification, now reading as finished.
        assertEquals("Descanso concluído", shadowOf(notifications.allNotifications.single()).contentText)
    }

    /**
     * Returns the id of the first element in the named array, which for a new routine is its only
     * workout.
     */
    private fun kotlinx.serialization.json.JsonElement.jsonObject(name: String) =
        (this as kotlinx.serialization.json.JsonObject).getValue(name).let { (it as kotlinx.serialization.json.JsonArray)[0] }.field("id")
}
