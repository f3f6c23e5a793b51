/*
 * Lets the user choose a colour palette. PfcHeader holds a remembered flag that opens
 * ThemePickerDialog. The dialog lists each PfcThemePalette entry through ThemePickerItem, marking
 * the one whose key equals the current key. A tap calls onSelect with that key and then onDismiss,
 * which clears the header's flag and closes the dialog.
 */
package app.pfc.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Conteúdo de um item do ThemePickerDialog: amostra da cor, título e selo "Ativo" quando selecionado.
 */
private class ThemePickerItem(
    private val selected: Boolean,
    private val palette: PfcThemePalette,
) {

    /**
     * The operator lets a caller build and compose the item in one expression,
     * ThemePickerItem(...)().
     */
    @Composable
    operator fun invoke() {
        // SpaceBetween keeps the swatch and title at the start and pushes the badge to the end.
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // clip comes before background so the 22dp swatch's corners are rounded; the black
                // border is drawn on top.
                Box(Modifier.size(22.dp).clip(RoundedCornerShape(4.dp)).background(palette.primary).border(1.5.dp, Color.Black, RoundedCornerShape(4.dp)))
                Text(palette.title, color = palette.primary, fontWeight = FontWeight.Bold)
            }
            // The badge fills with the palette's primary colour and keeps NeoBadge's default black
            // text.
            if (selected) NeoBadge("Ativo", palette.primary)
        }
    }
}

/** Lists every palette; picking one calls [onSelect] with its key and closes the dialog. */
@Composable
fun ThemePickerDialog(current: String, onSelect: (String) -> Unit, onDismiss: () -> Unit) {
    // Tapping outside the dialog or pressing back calls onDismiss, and the Fechar button does the
    // same.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Tema") },
        text = {
            Column {
                // Entries appear in the enum's declaration order.
                PfcThemePalette.entries.forEach { palette ->
                    Box(Modifier.fillMaxWidth().clickable { onSelect(palette.key); onDismiss() }) {
                        // The selected state comes from comparing this palette's key with current;
                        // the trailing () composes the item inside the clickable Box.
                        ThemePickerItem(palette.key == current, palette)()
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("Fechar") } },
    )
}

/** A screen's title with the theme picker and the logout action. */
@Composable
fun PfcHeader(title: String, themeKey: String, onChangeTheme: (String) -> Unit, onLogout: () -> Unit) {
    // remember keeps the flag across recompositions, but it starts again as false once the
    // composable leaves the composition.
    var picking by remember { mutableStateOf(false) }
    // Padding is 16dp start, 12dp top, 8dp end and 4dp bottom.
    Row(Modifier.fillMaxWidth().padding(16.dp, 12.dp, 8.dp, 4.dp), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) lets the title take all the leftover width, pushing both icons to the end.
        Text(title, style = MaterialTheme.typography.headlineSmall, modifier = Modifier.weight(1f))
        IconButton(onClick = { picking = true }) { Icon(Icons.Filled.Palette, "Tema") }
        IconButton(onClick = onLogout) { Icon(Icons.AutoMirrored.Filled.Logout, "Sair") }
    }
    // The trailing lambda is the dialog's onDismiss. Choosing a palette runs it after
    // onChangeTheme, so the dialog closes after every pick.
    if (picking) ThemePickerDialog(themeKey, onChangeTheme) { picking = false }
}
