/*
 * Plays a three-step opening animation and then hands control back through onFinish. Three
 * Animatables are remembered so their values survive recomposition. One LaunchedEffect runs the
 * animation helpers in sequence, each suspending until it ends: the mark fades in, the stripe
 * moves, then the caption slides. After a 300 ms pause it calls onFinish. The stripe and caption
 * read the animated values inside graphicsLayer blocks, so each frame changes only drawing, not
 * layout.
 */
package app.pfc.ui.theme

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/** The opening: the mark fades in, a stripe sweeps across, the name slides in; then [onFinish]. */
@Composable
fun BrandIntro(onFinish: () -> Unit) {
    val markAlpha = remember { Animatable(0f) }
    // The value is a multiple of the stripe's own width, so -0.4 starts it shifted left by 40% of
    // that width.
    val stripe = remember { Animatable(-0.4f) }
    val textOffset = remember { Animatable(60f) }
    // Keyed on Unit, so it runs once while the intro stays in composition. If the intro leaves
    // composition first, the coroutine is cancelled and onFinish is never called.
    LaunchedEffect(Unit) {
        animateMarkAlpha(markAlpha)
        animateStripe(stripe)
        animateTextOffset(textOffset)
        delay(300)
        onFinish()
    }
    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background), contentAlignment = Alignment.Center) {
        NeoBackdrop(seed = 7, intensity = 1f)
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Box(
                Modifier.size(96.dp).alpha(markAlpha.value)
                    .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(12.dp)),
                contentAlignment = Alignment.Center,
            ) {
                Text("PFC", style = MaterialTheme.typography.headlineSmall, color = MaterialTheme.colorScheme.onPrimary)
            }
            Box(
                Modifier.fillMaxWidth(0.6f).height(6.dp)
                    .graphicsLayer { translationX = size.width * stripe.value; alpha = 1f - (stripe.value - 1f).coerceIn(0f, 1f) }
                    .background(MaterialTheme.colorScheme.secondary),
            )
            Text(
                "Personal · Aluno",
                style = MaterialTheme.typography.titleLarge,
                color = MaterialTheme.colorScheme.onBackground,
                modifier = Modifier.graphicsLayer { translationY = textOffset.value; alpha = 1f - textOffset.value / 60f },
            )
        }
    }
}
