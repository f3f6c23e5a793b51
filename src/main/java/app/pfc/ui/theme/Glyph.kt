/*
 * Draws a full-screen animated backdrop. A list of 18 glyphs is built from a seed. A 20-second
 * repeating transition moves a drift value from 0 to 1, and each frame uses it to scroll every
 * glyph upward with wrap-around and to spin it. A glyph's kind picks both its accent color and its
 * shape: filled circle, bar or ring.
 */
package app.pfc.ui.theme

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import kotlin.random.Random

/** Per-particle state: position, size, kind and motion. */
private data class Glyph(
    val x: Float,
    val y: Float,
    val scale: Float,
    val kind: Int,
    val speed: Float,
    val rot: Float,     // rotation
)

/**
 * Backdrop of drifting glyphs (plates, bars and rings) in the theme's accents, placed from [seed]
 * so every screen draws the same field; [intensity] scales their opacity.
 */
@Composable
fun NeoBackdrop(seed: Int, intensity: Float) {
    /**
     * Keyed on seed, so the same seed keeps the same glyph list across recompositions, and a new
     * seed builds a new one.
     */
    val glyphs = remember(seed) {
        val random = Random(seed)
        List(18) {
            // Speed falls in [0.02, 0.08) and scale in [0.5, 1.5). Kind 0 to 2 indexes both colors
            // and the shape switch.
            Glyph(random.nextFloat(), random.nextFloat(), 0.5f + random.nextFloat(), random.nextInt(3), 0.02f + random.nextFloat() * 0.06f, random.nextFloat() * 360f)
        }
    }
    val drift by rememberInfiniteTransition(label = "backdrop").animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(20_000, easing = LinearEasing), RepeatMode.Restart),
        label = "drift",
    )
    val colors = listOf(MaterialTheme.colorScheme.primary, MaterialTheme.colorScheme.secondary, MaterialTheme.colorScheme.tertiary)
    Canvas(Modifier.fillMaxSize()) {
        glyphs.forEach { g ->
            val y = ((g.y - drift * g.speed * 10f) % 1f + 1f) % 1f
            // The y above wraps the scrolled fraction into [0, 1) even when it goes negative. For
            // example, g.y 0.1, drift 0.5 and speed 0.05 give -0.15, which becomes 0.85.
            val center = Offset(g.x * size.width, y * size.height)
            // Base size in pixels, scaled by density. A bar is 3 units wide and half a unit tall,
            // and a ring's stroke is a quarter unit.
            val unit = 18f * g.scale * density
            // Opacity is capped at 10% because intensity is clamped to [0, 1], so intensity 2
            // still gives alpha 0.10.
            val color = colors[g.kind].copy(alpha = 0.10f * intensity.coerceIn(0f, 1f))
            // Spin grows with drift times speed, so faster glyphs also turn faster, by less than
            // 28.8 degrees per cycle.
            rotate(g.rot + drift * 360f * g.speed, center) {
                when (g.kind) {
                    0 -> drawCircle(color, unit, center)
                    1 -> drawRect(color, Offset(center.x - unit * 1.5f, center.y - unit / 4), Size(unit * 3, unit / 2))
                    else -> drawCircle(color, unit, center, style = Stroke(unit / 4))
                }
            }
        }
    }
}
