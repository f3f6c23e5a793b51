/*
 * Drives the login screen: submit validates input, then runs signup or login in viewModelScope,
 * publishing loading and then done or an error; enterDemo stores a demo role and finishes without
 * a request.
 */
package app.pfc.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pfc.data.remote.ApiException
import app.pfc.data.remote.TokenStore
import app.pfc.data.repository.AuthRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LoginViewModel @Inject constructor(
    private val auth: AuthRepository,
    private val tokenStore: TokenStore,
) : ViewModel() {

    /**
     * Every update except clearError replaces the whole state, dropping stale flags.
     */
    private val _state = MutableStateFlow(LoginUiState())
    val state: StateFlow<LoginUiState> = _state.asStateFlow()

    fun submit(email: String, password: String, isSignup: Boolean, name: String) {
        // A 7-character password fails here, before any network call.
        if (email.isBlank() || password.length < 8) {
            _state.value = LoginUiState(error = "Informe e-mail e senha com 8+ caracteres")
            return
        }
        _state.value = LoginUiState(loading = true)
        viewModelScope.launch {
            runCatching {
                if (isSignup) {
                    auth.signup(email.trim(), password, name.ifBlank { email.substringBefore('@') }, "trainer")
                } else {
                    auth.login(email.trim(), password, "android")
                }
            }.onSuccess { _state.value = LoginUiState(done = true) }
                .onFailure { e ->
                    val msg = if (e is ApiException) e.message
                    else "Sem conexão. Verifique a rede e tente de novo."
                    // ApiException text is shown as is; any other failure gets the no-connection
                    // message.
                    _state.value = LoginUiState(error = msg)
                }
        }
    }

    /** Entra no modo de demonstração com o papel informado. */
    fun enterDemo(role: String) {
        tokenStore.saveDemo(role)
        _state.value = LoginUiState(done = true)
    }

    fun reset() { _state.value = LoginUiState() }
    /**
     * Copies the state, so loading and done are kept, unlike reset, which clears every field.
     */
    fun clearError() { _state.value = _state.value.copy(error = null) }
}
