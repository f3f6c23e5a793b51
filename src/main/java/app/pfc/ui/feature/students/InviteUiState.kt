package app.pfc.ui.feature.students

/** The invite dialog: nothing asked, sending, the link to share, or why it failed. */
sealed interface InviteUiState {
    data object Idle : InviteUiState
    data object Sending : InviteUiState
    data class Link(val url: String) : InviteUiState
    data class Failure(val message: String) : InviteUiState
}
