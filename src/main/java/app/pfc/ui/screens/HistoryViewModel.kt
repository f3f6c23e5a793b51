/*
 * Exposes the repository's session history as a StateFlow in viewModelScope, starting from an
 * empty list.
 */
package app.pfc.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pfc.data.SessionRepository
import app.pfc.data.local.SessionEntity
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * Histórico de sessões vindo do repositório, compartilhado enquanto houver
 * inscritos (com 5 s de tolerância).
 */
class HistoryViewModel @Inject constructor(
    repository: SessionRepository,
) : ViewModel() {

    /**
     * Collection starts with the first subscriber and stops 5,000 ms after the last one leaves, so
     * short gaps keep the upstream alive.
     */
    val history: StateFlow<List<SessionEntity>> = repository.history()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = emptyList(),
        )
}
