/*
 * Suspends the caller while fading the given alpha animatable up to 1, fully opaque, over 250 ms.
 */
package app.pfc.ui.theme

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun animateMarkAlpha(markAlpha: Animatable<Float, AnimationVector1D>) {
    markAlpha.animateTo(1f, tween(250))
}
