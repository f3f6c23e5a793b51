/*
 * Drives the trainer's screens against StubApi. It covers an empty roster and invites, load
 * failures with and without a server, and a student's detail with pause and tools. It also covers
 * the ten-question anamnesis with and without a PAR-Q yes, body assessments and their comparison,
 * routine prescription, and the AI assistant. Most tests first create a trainer and a student over
 * HTTP, then sign in through the form with the same fixed credentials.
 */
package app.pfc.ui

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onAllNodesWithText
import app.pfc.data.SharedDemoBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrainerJobsTest : AppTest() {
    private fun enterAsTrainer() {
        login("coach@pfc.app", "segredo123")
        waitText("Convidar aluno")
    }

    /**
     * Seeds a trainer and a student over HTTP, signs in, and opens the student by partial name
     * match. Returns the student id for later API checks.
     */
    private fun openStudent(): String {
        val id = student(trainer())
        enterAsTrainer()
        tap("Ana", true)
        waitText("Pausar aluno")
        return id
    }

    @Test
    fun studentListIsEmptyThenInvitesAndShowsTheRoster() {
        trainer()
        enterAsTrainer()
        waitText("Nenhum aluno ainda. Convide o primeiro!")
        tap("Convidar aluno")
        type("E-mail (opcional)", "bia@aluno.pfc")
        tap("Gerar convite")
        // The link carries the host and port that StubApi reads from the request's Host header.
        waitText("http://127.0.0.1:${stub.port}/invites/", true)
        tap("Fechar")
        tap("Convidar aluno")
        tap("Gerar convite")
        // A second invite with no e-mail still yields a link.
        waitText("/invites/", true)
    }

    @Test
    fun studentListShowsFailureThenOfflineOnRetry() {
        // With every call answered 503 the list shows the server error. Once the server is
        // stopped, the retry finds no connection and no saved students.
        stub.outage = true
        demo("trainer")
        waitText("Servidor indisponível, tente mais tarde.")
        stub.stop()
        tap("Tentar de novo")
        waitText("Sem conexão e nenhum aluno salvo.")
    }

    @Test
    fun detailPausesAndReactivatesAndOpensTheTools() {
        openStudent()
        tap("Pausar aluno")
        waitText("Aluno pausado")
        waitText("Pausado")
        tap("OK")
        tap("Reativar aluno")
        waitText("Aluno reativado")
        tap("Avaliação física")
        waitText("Salvar avaliação")
        tap("Voltar")
        tap("Assistente IA")
        waitText("Revisar aluno")
    }

    @Test
    fun anamnesisWithoutParqRiskIsSubmitted() {
        openStudent()
        tap("Anamnese")
        repeat(10) { step ->
            waitText("Pergunta ${step + 1} de 10")
            tap("Não")
            // At question 4 the test steps back to question 3 and forward again. The tap below
            // then moves on to question 5, which checks that navigation keeps its place.
            if (step == 3) {
                tap("Anterior")
                waitText("Pergunta 3 de 10")
                tap("Próxima")
            }
            tap(if (step == 9) "Enviar" else "Próxima")
        }
        waitText("PAR-Q negativo: aluno liberado para treinar.")
    }

    @Test
    fun anamnesisWithAParqYesIsPositiveAndStartFailureRetries() {
        openStudent()
        stub.outage = true
        tap("Anamnese")
        waitText("Servidor indisponível, tente mais tarde.")
        stub.outage = false
        tap("Tentar de novo")
        // Only the first question is answered yes, because the loop skips "Não" at step 0, so the
        // PAR-Q comes out positive.
        tap("Sim")
        repeat(10) { step ->
            waitText("Pergunta ${step + 1} de 10")
            if (step > 0) tap("Não")
            if (step == 9) type("Observações", "Hipertenso")
            tap(if (step == 9) "Enviar" else "Próxima")
        }
        waitText("PAR-Q positivo: peça liberação médica antes de treinar.")
    }

    @Test
    fun assessmentPreviewsSavesAndComparesTwoToThree() {
        openStudent()
        tap("Avaliação física")
        tap("Salvar avaliação")
        waitText("Informe peso e altura validos.")
        // Each pair is a weight and a waist, with height 175 cm and hip 97 cm. The first gives IMC
        // 70 / 1.75² = 22.9 and RCQ 81 / 97 = 0.84.
        listOf(70 to 81, 68 to 80, 66 to 79, 65 to 78).forEachIndexed { i, (weight, waist) ->
            type("Peso (kg)", "$weight")
            type("Altura (cm)", "175")
            type("Cintura (cm)", "$waist")
            type("Quadril (cm)", "97")
            if (i == 0) {
                waitText("IMC: 22.9 · Peso normal")
                waitText("RCQ: 0.84 · Risco baixo")
            }
            tap("Salvar avaliação")
            waitText("Avaliação ${i + 1} ·", true)
            if (i == 0) assertTrue(compose.onAllNodesWithText("Informe peso e altura validos.").fetchSemanticsNodes().isEmpty())
            tap("OK")
        }
        tap("Avaliação 1 ·", true)
        // With one assessment picked, Comparar stays disabled. A fourth pick is refused, which
        // leaves assessments 1 to 3 selected.
        node("Comparar").assertIsNotEnabled()
        tap("Avaliação 2 ·", true)
        tap("Avaliação 3 ·", true)
        tap("Avaliação 4 ·", true)
        waitText("No máximo 3 avaliações por comparação.")
        tap("OK")
        node("Comparar").assertIsEnabled()
        tap("Comparar")
        // Rows for assessments 1 and 3; the latter's IMC is 66 / 1.75² = 21.6.
        waitText("70.0 kg · IMC 22.9", true)
        waitText("66.0 kg · IMC 21.6", true)
    }

    @Test
    fun prescriptionCreatesARoutinePicksExercisesAndSavesBlocks() {
        val id = openStudent()
        tap("Prescrição")
        tap("Criar rotina")
        waitText("Dê um nome com pelo menos 2 letras.")
        type("Nome da rotina", "Força")
        tap("Criar rotina")
        waitText("Rotina criada")
        tap("OK")
        waitText("Treino A")
        tap("Salvar treino")
        waitText("Adicione ao menos um bloco.")
        tap("+ Bloco")
        tap("Salvar treino")
        waitText("Todo bloco precisa de ao menos um exercício.")
        tap("+ Exercícios")
        // Two exercises are picked: one from a text search, and one from the Costas group after
        // the search is cleared. Hence "Confirmar (2)".
        type("Buscar", "supino")
        waitText("Supino inclinado com halteres · Peito")
        tap("Supino reto com barra · Peito")
        type("Buscar", "", replace = true)
        tap("Costas")
        waitText("Remada curvada · Costas")
        tap("Remada curvada · Costas")
        tap("Confirmar (2)")
        waitText("Remada curvada")
        waitText("Supino reto com barra")
        tap("Salvar treino")
        waitText("Treino salvo")
        // Reads the routines back with a fresh trainer token to check that both exercise ids
        // reached the saved blocks.
        val saved = call("GET", "students/$id/routines", token = call("POST", "auth/login", """{"email":"coach@pfc.app","password":"segredo123","deviceId":"t"}""").field("accessToken")).toString()
        assertTrue(saved, saved.contains("\"exerciseId\":\"ex-supino\"") && saved.contains("\"exerciseId\":\"ex-remada\""))
    }

    @Test
    fun assistantReviewsSuggestsAndAppliesADraftForTheStudent() {
        openStudent()
        tap("Assistente IA")
        tap("Revisar aluno")
        waitText("Ana: 0 sessões analisadas", true)
        // StubApi's prescribe builds one workout per day, up to five, which matches the four
        // workouts asserted after "4" and Avançado are chosen.
        tap("4")
        tap("Avançado")
        type("Objetivo", "Hipertrofia")
        tap("Sugerir ficha")
        waitText("IA · Hipertrofia · sugestão")
        tap("Gerar e aplicar ficha")
        waitText("Ficha gerada e salva para o aluno!")
        assertEquals("IA · Hipertrofia", SharedDemoBridge.pulse.value.pendingAiDraft?.routineName)
        assertEquals(4, SharedDemoBridge.pulse.value.pendingAiDraft?.workouts?.size)
        // Clears the draft that the apply left in SharedDemoBridge.
        SharedDemoBridge.clearPendingDraft()
    }
}
