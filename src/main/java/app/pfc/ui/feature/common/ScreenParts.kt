/*
 * Two small stateless composables shared by pushed screens: a header row that puts a back arrow
 * before the title, and a card that shows a message with an OK button. The caller owns the message
 * and decides what back and dismiss do.
 */
package app.pfc.ui.feature.common

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.pfc.ui.theme.NeoCard

/** A pushed screen's title with its back arrow. */
@Composable
fun BackHeader(title: String, onBack: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(4.dp, 8.dp), verticalAlignment = Alignment.CenterVertically) {
        // "Voltar" is the icon's content description, read by accessibility services.
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Voltar") }
        Text(title, style = MaterialTheme.typography.titleLarge)
    }
}

/** A one-shot message; OK consumes it. */
@Composable
fun MessageCard(message: String, onDismiss: () -> Unit) {
    NeoCard {
        Text(message)
        // OK only calls onDismiss; the card stays until the caller clears the message.
        TextButton(onClick = onDismiss) { Text("OK") }
    }
}
