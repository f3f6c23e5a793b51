package app.pfc.ui.theme

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Lambda de recomposição do NeoBadge: reexecuta a cápsula com os parâmetros capturados.
 */
private class NeoBadgeLambda(
    private val text: String,
    private val color1: Color,
    private val color2: Color,
    private val modifier: Modifier,
    private val changed0: Int,
    private val changed1: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * Reruns the badge body with the captured text, colours, modifier and both change values.
     */
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) = neoBadgeBody(text,
        color1, color2, modifier, changed0, changed1, p1, p2
    )
}
