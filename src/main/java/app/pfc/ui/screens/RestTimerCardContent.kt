/*
 * Composable body for a card inside a column. It is one full-width row with a timer icon and title
 * on the left and three duration chips on the right. Each chip calls RestTimerService.start with
 * the screen's context and a fixed count. Clicks hold no local state.
 */
package app.pfc.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.pfc.service.RestTimerService

@Composable
internal fun ColumnScope.RestTimerCardContent(context: Context) {
    // SpaceBetween keeps the title group at the start edge and the chip group at the end edge.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
            // With a null content description, accessibility services skip the icon; the title
            // beside it carries the meaning.
            Icon(Icons.Filled.Timer, null, tint = MaterialTheme.colorScheme.secondary)
            Text("CRONÔMETRO", fontWeight = FontWeight.Black)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
            // The chips always show unselected. Each count matches its label in seconds, so 60 is
            // 1m.
            FilterChip(selected = false, onClick = { RestTimerService.start(context, 60) }, label = { Text("1m") })
            // 90 seconds matches the 1m30 label.
            FilterChip(selected = false, onClick = { RestTimerService.start(context, 90) }, label = { Text("1m30") })
            FilterChip(selected = false, onClick = { RestTimerService.start(context, 120) }, label = { Text("2m") })
        }
    }
}
