/*
 * Base for the Compose tests, which publishes its StubApi's address as the pfc.api system property
 * and launches MainActivity through the rule. Its helpers wait for a label before tapping or
 * typing, and fail with a timeout if the label never appears. It also makes direct HTTP calls that
 * create accounts and data outside the UI.
 */
package app.pfc.ui

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import app.pfc.MainActivity
import app.pfc.stub.StubApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Rule
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

/** The real MainActivity against the stand-in API on a free port, with a tall screen. */
@Config(qualifiers = "w480dp-h2600dp")
abstract class AppTest {
    /**
     * Port 0 lets the OS choose the port, which is read back through port. The property is set
     * while the instance is constructed, before the rule launches the activity. JUnit builds a new
     * instance for each test, so every test starts with an empty server.
     */
    val stub: StubApi = StubApi(0).start().also { System.setProperty("pfc.api", "http://127.0.0.1:${it.port}/") }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    val activity: ComponentActivity get() = compose.activity

    @After
    fun stopStub() = stub.stop()

    /**
     * Matches either visible text or content description; substring switches both to partial
     * matching. The wait gives up and fails after 15 seconds.
     */
    fun waitText(text: String, substring: Boolean = false) =
        compose.waitUntil(15_000) { compose.onAllNodes(labelled(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    private fun labelled(text: String, substring: Boolean) = hasText(text, substring) or hasContentDescription(text, substring)

    fun node(text: String, substring: Boolean = false): SemanticsNodeInteraction {
        waitText(text, substring)
        return compose.onAllNodes(labelled(text, substring)).onFirst()
    }

    /** Clicks the first clickable node that shows [text]. */
    fun tap(text: String, substring: Boolean = false) {
        // Filtering on a click action skips non-clickable nodes that show the same text.
        compose.waitUntil(15_000) { compose.onAllNodes(labelled(text, substring) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(labelled(text, substring) and hasClickAction()).onFirst().performClick()
        // Lets recomposition settle so that the next lookup sees the screen the click produced.
        compose.waitForIdle()
    }

    fun type(label: String, value: String, replace: Boolean = false) {
        waitText(label, true)
        // onNode needs exactly one match, so the label must pick out a single text field on the
        // screen.
        val field = compose.onNode(hasSetTextAction() and hasText(label, substring = true))
        // Without replace, the new input is added after whatever the field already holds.
        if (replace) field.performTextClearance()
        field.performTextInput(value)
    }

    fun demo(role: String) = tap(if (role == "trainer") "Demo Personal" else "Demo Aluno")

    fun login(email: String, password: String) {
        type("E-mail", email)
        type("Senha", password)
        tap("Entrar")
    }

    /** Calls the stand-in API directly, as another device would. */
    fun call(method: String, path: String, body: String? = null, token: String? = null): JsonElement {
        // The path is given without a leading slash because the base already ends with one.
        val c = URL("http://127.0.0.1:${stub.port}/$path").openConnection() as HttpURLConnection
        c.requestMethod = method
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            c.doOutput = true
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        // Statuses of 400 and above are read from the error stream, because the input stream
        // throws for them; this way the JSON error body still parses.
        return Json.parseToJsonElement((if (c.responseCode < 400) c.inputStream else c.errorStream).readBytes().decodeToString())
    }

    /**
     * getValue throws when the field is absent, so the test fails at the call whose answer lacked
     * it.
     */
    fun JsonElement.field(name: String) = jsonObject.getValue(name).jsonPrimitive.content

    /** A trainer account; returns its access token. */
    fun trainer(): String =
        call("POST", "auth/signup", """{"email":"coach@pfc.app","password":"segredo123","name":"Coach","role":"trainer"}""").field("accessToken")

    /** A student invited by [trainerToken] and accepted; returns the student's id. */
    fun student(trainerToken: String, name: String = "Ana", email: String = "ana@aluno.pfc"): String {
        // The invite code is the last segment of the returned url. Accepting it with the fixed
        // password creates the student under that trainer.
        val code = call("POST", "invites", """{"email":"$email"}""", trainerToken).field("url").substringAfterLast('/')
        return call("POST", "invites/$code/accept", """{"password":"senha-aluna","name":"$name"}""").field("id")
    }
}
