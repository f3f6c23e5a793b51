package app.pfc.ui.theme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * Clique de um item do ThemeSelectorRow: repassa a chave da paleta para onSelect.
 */
private class ThemeSelectorClick(
    private val onSelect: ((String) -> Unit),
    private val palette: PfcThemePalette,
) : Function0<Unit> {

    override fun invoke() {
        // Sends palette.key, not the title or palette object, to onSelect.
        onSelect(palette.key)
    }
}

/** One chip per palette, the current one selected; a tap hands the palette's key to [onSelect]. */
@Composable
fun ThemeSelectorRow(current: String, onSelect: (String) -> Unit) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(PfcThemePalette.entries) { palette ->
            FilterChip(
                selected = palette.key == current,
                onClick = ThemeSelectorClick(onSelect, palette),
                label = { Text(palette.shortLabel) },
            )
        }
    }
}
