/*
 * Covers the app shell in MainActivity: the intro shown before the login form, form and server
 * errors on login, trainer signup, and demo entry for both roles. It also checks that a theme
 * choice kept in TokenStore survives logout.
 */
package app.pfc.ui

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.onAllNodesWithText
import app.pfc.data.remote.TokenStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShellTest : AppTest() {
    private val store get() = TokenStore(activity)

    @Test
    fun introGivesWayToTheLoginForm() {
        // With the clock paused, 100 ms in the intro text is present and the login form is not.
        // Resuming the clock lets the form appear.
        compose.mainClock.autoAdvance = false
        compose.mainClock.advanceTimeBy(100)
        assertTrue(compose.onAllNodesWithText("Personal · Aluno").fetchSemanticsNodes().isNotEmpty())
        assertTrue(compose.onAllNodesWithText("Demo Personal").fetchSemanticsNodes().isEmpty())
        compose.mainClock.autoAdvance = true
        waitText("Demo Personal")
    }

    @Test
    fun loginShowsFormAndServerErrorsThenEntersWithTheAccountsRole() {
        val coach = trainer()
        student(coach)
        tap("Entrar")
        // Matched exactly, so this is not StubApi's wording of the rule, which ends with a period.
        waitText("Informe e-mail e senha com 8+ caracteres")
        login("ana@aluno.pfc", "errada123")
        waitText("E-mail ou senha incorretos.")
        // replace clears the wrong password first; without it, the new password would be appended
        // to the old one.
        type("Senha", "senha-aluna", replace = true)
        tap("Entrar")
        waitText("Evolução")
        assertEquals("student", store.getRole())
        assertTrue(store.isLoggedIn())
    }

    @Test
    fun signupCreatesATrainerAccount() {
        tap("Criar conta de Personal")
        type("Nome (opcional)", "Carla")
        type("E-mail", "carla@pfc.app")
        type("Senha", "segredo123")
        tap("Criar conta")
        waitText("Convidar aluno")
        // Logs in directly against StubApi and reads /me to confirm that the name typed in the
        // form reached the server.
        assertEquals("Carla", call("POST", "auth/login", """{"email":"carla@pfc.app","password":"segredo123","deviceId":"t"}""")
            .field("accessToken").let { call("GET", "me", token = it).field("name") })
    }

    @Test
    fun demoEntersAsTrainerOrStudent() {
        // Demo works without a server; one that answers would reject the demo tokens and clear them.
        stub.stop()
        demo("trainer")
        waitText("Convidar aluno")
        tap("Sair")
        demo("student")
        waitText("Evolução")
    }

    @Test
    fun themeChosenOnLoginAndInTheAppSurvivesLogout() {
        tap("Cyber")
        assertEquals("cyber", store.getThemeKey())
        demo("trainer")
        tap("Tema")
        tap("Solar Flare")
        assertEquals("solar", store.getThemeKey())
        tap("Sair")
        // After logout, the login screen's theme choice still marks the theme picked inside the
        // app.
        node("Solar").assertIsSelected()
        assertFalse(store.isLoggedIn())
        assertEquals("solar", store.getThemeKey())
    }
}
