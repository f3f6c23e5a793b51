/*
 * Loads the linked students through the gateway into one state flow and sends invites through a
 * second, independent flow. Each call to load first sets Loading, then Content, Empty or Failure.
 * A successful result replaces the cache, which the failure path reuses when the error counts as
 * offline. Invite state goes from Idle to Sending to Link or Failure, and dismissInvite sets it
 * back to Idle.
 */
package app.pfc.ui.feature.students

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pfc.data.remote.StudentDto
import app.pfc.ui.feature.common.friendlyError
import app.pfc.ui.feature.common.isOffline
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Carrega a lista de alunos vinculados e envia convites.
 * Offline → cache; se não houver cache, mostra o estado vazio offline.
 */
class StudentListViewModel @Inject constructor(
    private val gateway: StudentGateway,
) : ViewModel() {

    /**
     * Starts at Loading because init triggers load right away.
     */
    private val _state = MutableStateFlow<StudentListUiState>(StudentListUiState.Loading)
    val state: StateFlow<StudentListUiState> = _state.asStateFlow()

    private val _invite = MutableStateFlow<InviteUiState>(InviteUiState.Idle)
    val invite: StateFlow<InviteUiState> = _invite.asStateFlow()

    /** Último snapshot bem-sucedido — servido no caminho offline. */
    private var cache: List<StudentDto> = emptyList()

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            _state.value = StudentListUiState.Loading
            runCatching { gateway.list() }
                .onSuccess { students ->
                    cache = students
                    // An empty successful list still replaces the cache, so a later offline
                    // failure shows Empty(offline = true) rather than older content.
                    _state.value = if (students.isEmpty()) {
                        StudentListUiState.Empty()
                    } else {
                        StudentListUiState.Content(students)
                    }
                }
                .onFailure { t ->
                    _state.value = when {
                        // Order matters here. Offline with a cache of, say, 3 students shows those
                        // 3 flagged offline. Offline with no cache gives the offline Empty state.
                        // Any other error becomes Failure.
                        t.isOffline() && cache.isNotEmpty() ->
                            StudentListUiState.Content(cache, offline = true)
                        t.isOffline() -> StudentListUiState.Empty(offline = true)
                        else -> StudentListUiState.Failure(t.friendlyError())
                    }
                }
        }
    }

    /** Gera um convite; e-mail opcional (em branco → null). */
    fun invite(email: String?) {
        val target = email?.trim()?.takeIf { it.isNotEmpty() }
        viewModelScope.launch {
            _invite.value = InviteUiState.Sending
            runCatching { gateway.invite(target) }
                .onSuccess { _invite.value = InviteUiState.Link(it.url) }
                .onFailure { _invite.value = InviteUiState.Failure(it.friendlyError()) }
        }
    }

    /**
     * Does not cancel a launched send, so its result can still replace Idle afterwards.
     */
    fun dismissInvite() {
        _invite.value = InviteUiState.Idle
    }

    /** Retenta o envio do convite. */
    fun retryInvite(email: String?) = invite(email)
}
