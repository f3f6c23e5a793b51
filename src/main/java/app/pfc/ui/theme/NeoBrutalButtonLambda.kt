/*
 * Draws the app's flat, hard-shadowed controls: a clickable button block and a surface card.
 * NeoBrutalButton delegates straight to neoBrutalButtonBody, which opens a restart group, composes
 * the row, and closes the group. When the group can be restarted, it registers a
 * NeoBrutalButtonLambda that holds every argument, so a recomposition calls the same body again
 * with those values. NeoCard is an ordinary composable with the same shadow idea built from two
 * stacked boxes.
 */
package app.pfc.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Lambda de recomposição: reexecuta o componente com os parâmetros capturados.
 */
private class NeoBrutalButtonLambda(
    private val modifier: Modifier,
    private val color: Color,
    private val contentColor: Color,
    private val elevation: Dp,
    private val onClick: () -> Unit,
    private val content: (@Composable RowScope.() -> Unit),
    private val changed0: Int,
    private val changed1: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * Called when the scope recomposes: p1 is the composer and p2 the changed bits for this
     * restart, and every other argument comes from the captured fields.
     */
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) = neoBrutalButtonBody(modifier,
        color, contentColor, elevation, onClick, content, changed0, changed1, p1, p2
    )
}

/**
 * The button's restartable body: a flat block in [color] over a black shadow offset by
 * [elevation], content in [contentColor]; registers [NeoBrutalButtonLambda] to re-run it.
 */
internal fun neoBrutalButtonBody(
    modifier: Modifier,
    color: Color,
    contentColor: Color,
    elevation: Dp,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
    changed0: Int,
    changed1: Int,
    composer: Composer,
    changed: Int,
) {
    // The group key differs from the badge's key, so the two bodies' groups stay apart.
    val scope = composer.startRestartGroup(0x4E454F44)
    // The order of the modifiers matters. The padding comes first, so the drawBehind size covers
    // only the inner block, and the shadow it draws, shifted by elevation, falls into that
    // reserved margin. Background and border come after, so they paint over the shadow. The click
    // area covers only the block and not the shadow margin.
    val block: @Composable () -> Unit = {
        Row(
            modifier = modifier
                .padding(end = elevation, bottom = elevation)
                .drawBehind {
                    // With the default elevation of 4.dp, a black rounded rect the same size as
                    // the block is drawn 4dp right and 4dp down, exactly filling the 4dp end and
                    // bottom padding.
                    drawRoundRect(Color.Black, Offset(elevation.toPx(), elevation.toPx()), size, CornerRadius(6.dp.toPx()))
                }
                .background(color, RoundedCornerShape(6.dp))
                .border(2.dp, Color.Black, RoundedCornerShape(6.dp))
                .clickable(role = Role.Button, onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Text and Icon inside content with no colour of their own pick up contentColor
            // through LocalContentColor.
            CompositionLocalProvider(LocalContentColor provides contentColor) { content() }
        }
    }
    // The block is run with the composer returned by startRestartGroup and the caller's changed
    // bits.
    @Suppress("UNCHECKED_CAST")
    (block as (Composer, Int) -> Unit)(scope, changed)
    // endRestartGroup returns null when there is nothing to restart, and then no lambda is
    // registered.
    scope.endRestartGroup()?.updateScope(
        NeoBrutalButtonLambda(modifier, color, contentColor, elevation, onClick, content, changed0, changed1),
    )
}

/** The screens' main action: a solid block with a hard black shadow. */
@Composable
fun NeoBrutalButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary,
    contentColor: Color = MaterialTheme.colorScheme.onPrimary,
    elevation: Dp = 4.dp,
    content: @Composable RowScope.() -> Unit,
) = neoBrutalButtonBody(modifier, color, contentColor, elevation, onClick, content, 0, 0, currentComposer, 0)

/** A surface card with a border and a hard shadow, for grouped content. */
@Composable
fun NeoCard(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // The 4dp end and bottom padding leaves room for the shadow box, which is shifted 4dp outside
    // the card.
    Box(modifier.padding(end = 4.dp, bottom = 4.dp)) {
        // matchParentSize gives the shadow the Box's size as set by the Column. It is declared
        // first, so the Column draws on top of it.
        Box(Modifier.matchParentSize().offset(4.dp, 4.dp).background(Color.Black, RoundedCornerShape(8.dp)))
        // The card fills the width and uses the theme's surface and outline colours; its children
        // are spaced 8dp apart.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(8.dp))
                .border(2.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(8.dp))
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = content,
        )
    }
}
