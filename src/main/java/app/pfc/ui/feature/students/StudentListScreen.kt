/*
 * Lists the trainer's students and hosts the invite flow above the list. The list follows the view
 * model's state through Loading, Empty, Failure and Content. An offline flag either explains an
 * empty list or marks a saved one. Every failure or offline case offers load again. The invite
 * card combines a local inviting flag, which only decides whether the card is open, with the view
 * model's invite state, which decides what the card shows.
 */
package app.pfc.ui.feature.students

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.pfc.ui.theme.NeoBadge
import app.pfc.ui.theme.NeoBrutalButton
import app.pfc.ui.theme.NeoCard
import app.pfc.ui.theme.PfcHeader

/** Alunos: the trainer's roster in every load state, and the invite dialog. */
@Composable
fun StudentListScreen(
    themeKey: String,
    onChangeTheme: (String) -> Unit,
    onOpenStudent: (String) -> Unit,
    onLogout: () -> Unit,
    viewModel: StudentListViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    val invite by viewModel.invite.collectAsState()
    // Held only by remember, so it resets when the screen leaves composition. It opens the card
    // but does not touch the view model's invite state.
    var inviting by remember { mutableStateOf(false) }

    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item { PfcHeader("Alunos", themeKey, onChangeTheme, onLogout) }
        item {
            if (!inviting) {
                NeoBrutalButton(onClick = { inviting = true }) { Text("Convidar aluno") }
            } else {
                // The lambda passed in only clears the local flag; InviteCard calls dismissInvite
                // on its own as well.
                InviteCard(invite, viewModel) { inviting = false }
            }
        }
        // Binding the state to s lets each branch read its subtype's fields after the smart cast.
        when (val s = state) {
            StudentListUiState.Loading -> item {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    CircularProgressIndicator()
                    Text("Carregando alunos…")
                }
            }
            is StudentListUiState.Empty -> item {
                NeoCard {
                    // offline decides both the text and whether retry appears, so an online empty
                    // list offers no retry.
                    Text(if (s.offline) "Sem conexão e nenhum aluno salvo." else "Nenhum aluno ainda. Convide o primeiro!")
                    if (s.offline) TextButton(onClick = viewModel::load) { Text("Tentar de novo") }
                }
            }
            is StudentListUiState.Failure -> item {
                NeoCard {
                    Text(s.message, color = MaterialTheme.colorScheme.error)
                    TextButton(onClick = viewModel::load) { Text("Tentar de novo") }
                }
            }
            is StudentListUiState.Content -> {
                // In Content, offline adds a banner above the rows, and the rows are still shown.
                if (s.offline) item {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("Sem conexão · mostrando a última lista", Modifier.weight(1f), color = MaterialTheme.colorScheme.error)
                        TextButton(onClick = viewModel::load) { Text("Tentar de novo") }
                    }
                }
                // Keyed by student id, and tapping a card passes only that id to onOpenStudent.
                items(s.students, key = { it.id }) { student ->
                    NeoCard(Modifier.clickable { onOpenStudent(student.id) }) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.weight(1f)) {
                                Text(student.name, style = MaterialTheme.typography.titleMedium)
                                student.email?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                            }
                            // The same rule as the detail screen applies: only paused shows
                            // Pausado, and any other status shows Ativo.
                            NeoBadge(if (student.status == "paused") "Pausado" else "Ativo", if (student.status == "paused") MaterialTheme.colorScheme.tertiary else MaterialTheme.colorScheme.primary)
                        }
                    }
                }
            }
        }
    }
}

/** The invite form: optional e-mail, then the link to share or why it failed. */
@Composable
private fun InviteCard(invite: InviteUiState, viewModel: StudentListViewModel, onClose: () -> Unit) {
    // The e-mail is local to the card and starts empty each time the card enters composition, so
    // closing and reopening clears it.
    var email by remember { mutableStateOf("") }
    // Closing does two things: it clears the local flag through onClose and calls dismissInvite,
    // so the view model also learns that the card ended.
    val close = { onClose(); viewModel.dismissInvite() }
    NeoCard {
        Text("Convidar aluno", style = MaterialTheme.typography.titleMedium)
        when (invite) {
            // The field appears only in Idle. In the other states the typed e-mail stays in memory
            // without being shown, and retryInvite reuses it.
            InviteUiState.Idle -> OutlinedTextField(email, { email = it }, Modifier.fillMaxWidth(), label = { Text("E-mail (opcional)") }, singleLine = true)
            InviteUiState.Sending -> CircularProgressIndicator()
            is InviteUiState.Link -> {
                Text("Envie este link ao aluno:")
                // SelectionContainer lets the user select and copy the link text.
                SelectionContainer { Text(invite.url, color = MaterialTheme.colorScheme.primary) }
            }
            is InviteUiState.Failure -> Text(invite.message, color = MaterialTheme.colorScheme.error)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Only Idle and Failure get an action button; Sending and Link show just the close
            // button.
            when (invite) {
                InviteUiState.Idle -> TextButton(onClick = { viewModel.invite(email) }) { Text("Gerar convite") }
                is InviteUiState.Failure -> TextButton(onClick = { viewModel.retryInvite(email) }) { Text("Tentar de novo") }
                else -> Unit
            }
            // The close button is always present. It reads Fechar once a link exists and Cancelar
            // otherwise, and both run the same close.
            TextButton(onClick = close) { Text(if (invite is InviteUiState.Link) "Fechar" else "Cancelar") }
        }
    }
}
