package app.pfc.ui.theme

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
