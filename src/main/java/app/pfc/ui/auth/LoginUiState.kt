/*
 * Immutable login screen state: progress, error text and completion flags.
 */
package app.pfc.ui.auth

data class LoginUiState(
    val loading: Boolean = false,
    val error: String? = null,
    val done: Boolean = false,
)
