/*
 * Renders the login and sign-up form over LoginViewModel. Typed text and the mode flag live in
 * saveable state here, while loading, error and done come from the view model's state flow.
 * Submitting sends all four values together with the mode; once done turns true, the screen calls
 * reset and then onEnter. The theme row and the demo buttons work apart from the form fields.
 */
package app.pfc.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.pfc.ui.theme.NeoBackdrop
import app.pfc.ui.theme.NeoBrutalButton
import app.pfc.ui.theme.ThemeSelectorRow

/** E-mail and password login, sign-up as a trainer, and the demo entries; [onEnter] once in. */
@Composable
fun LoginScreen(
    themeKey: String,
    onThemeChange: (String) -> Unit,
    onEnter: () -> Unit,
    viewModel: LoginViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    // rememberSaveable keeps the typed text across configuration changes and process recreation;
    // the view model sees it only at submit.
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    var name by rememberSaveable { mutableStateOf("") }
    // Saved like the fields, so the chosen mode also survives recreation.
    var signup by rememberSaveable { mutableStateOf(false) }
    // Keyed on done, so the effect reruns only when done flips; the check skips the run where it
    // is false. reset is called before onEnter.
    LaunchedEffect(state.done) {
        if (state.done) {
            viewModel.reset()
            onEnter()
        }
    }
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        // Drawn before the column inside the Surface, so the form is layered over it.
        NeoBackdrop(seed = 11, intensity = 0.8f)
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text("PFC", style = MaterialTheme.typography.displaySmall, color = MaterialTheme.colorScheme.primary)
            Text(if (signup) "Criar conta de Personal" else "Entrar", style = MaterialTheme.typography.titleLarge)
            ThemeSelectorRow(themeKey, onThemeChange)
            if (signup) {
                // The name field shows only in sign-up mode, but name is passed to submit in both
                // modes and keeps its text while hidden.
                OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth(), label = { Text("Nome (opcional)") }, singleLine = true)
            }
            OutlinedTextField(email, { email = it }, Modifier.fillMaxWidth(), label = { Text("E-mail") }, singleLine = true)
            OutlinedTextField(
                password, { password = it }, Modifier.fillMaxWidth(),
                label = { Text("Senha") }, singleLine = true, visualTransformation = PasswordVisualTransformation(),
            )
            state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // Taps are ignored while loading instead of the button being disabled. The fields go
            // to submit exactly as typed, untrimmed.
            NeoBrutalButton(onClick = { if (!state.loading) viewModel.submit(email, password, signup, name) }, modifier = Modifier.fillMaxWidth()) {
                // The spinner takes the button's content color and a fixed 20 dp size, so it sits
                // where the label was.
                if (state.loading) CircularProgressIndicator(Modifier.size(20.dp), color = LocalContentColor.current, strokeWidth = 2.dp)
                else Text(if (signup) "Criar conta" else "Entrar")
            }
            // Switching modes clears the error left by the other mode's last attempt; the typed
            // fields stay.
            TextButton(onClick = { signup = !signup; viewModel.clearError() }) {
                Text(if (signup) "Já tenho conta" else "Criar conta de Personal")
            }
            Text("Demonstração", style = MaterialTheme.typography.titleSmall)
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Demo entries ignore the form and pass only a role string.
                OutlinedButton(onClick = { viewModel.enterDemo("trainer") }) { Text("Demo Personal") }
                OutlinedButton(onClick = { viewModel.enterDemo("student") }) { Text("Demo Aluno") }
            }
        }
    }
}
