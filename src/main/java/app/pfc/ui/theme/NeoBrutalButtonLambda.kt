package app.pfc.ui.theme

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Lambda de recomposição: reexecuta o componente com os parâmetros capturados.
 */
private class NeoBrutalButtonLambda(
    private val modifier: Modifier,
    private val color1: Color,
    private val color2: Color,
    private val elevation: Dp,
    private val onClick: () -> Unit,
    private val content: (@Composable RowScope.() -> Unit),
    private val changed0: Int,
    private val changed1: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * Forwards every captured argument unchanged, plus the Composer and Int it receives, so the
     * body reruns with the same inputs as its first call.
     */
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) = neoBrutalButtonBody(modifier,
        color1, color2, elevation, onClick, content, changed0, changed1, p1, p2
    )
}
