package app.pfc.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Lambda de recomposição do NeoBadge: reexecuta a cápsula com os parâmetros capturados.
 */
private class NeoBadgeLambda(
    private val text: String,
    private val color: Color,
    private val textColor: Color,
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
        color, textColor, modifier, changed0, changed1, p1, p2
    )
}

/**
 * The badge's restartable body: renders the capsule in [composer] and registers [NeoBadgeLambda]
 * to re-run it on recomposition. [color] fills the capsule, [textColor] colours the text.
 */
internal fun neoBadgeBody(
    text: String,
    color: Color,
    textColor: Color,
    modifier: Modifier,
    changed0: Int,
    changed1: Int,
    composer: Composer,
    changed: Int,
) {
    val scope = composer.startRestartGroup(0x4E454F42)
    val capsule: @Composable () -> Unit = {
        Text(
            text,
            color = textColor,
            fontWeight = FontWeight.Black,
            style = MaterialTheme.typography.labelSmall,
            modifier = modifier
                .border(1.5.dp, Color.Black, RoundedCornerShape(4.dp))
                .background(color, RoundedCornerShape(4.dp))
                .padding(horizontal = 8.dp, vertical = 3.dp),
        )
    }
    @Suppress("UNCHECKED_CAST")
    (capsule as (Composer, Int) -> Unit)(scope, changed)
    scope.endRestartGroup()?.updateScope(NeoBadgeLambda(text, color, textColor, modifier, changed0, changed1))
}

/** A small solid capsule with a black outline, for states such as "Ativo" or "Pausado". */
@Composable
fun NeoBadge(text: String, color: Color, modifier: Modifier = Modifier, textColor: Color = Color.Black) =
    neoBadgeBody(text, color, textColor, modifier, 0, 0, currentComposer, 0)
