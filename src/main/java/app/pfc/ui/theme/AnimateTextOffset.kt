/*
 * Suspends while settling the text offset animatable back to 0 over 320 ms, slowing down with
 * fast-out-slow-in easing near the end.
 */
package app.pfc.ui.theme

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

internal suspend fun animateTextOffset(textOffset: Animatable<Float, AnimationVector1D>) {
    textOffset.animateTo(0f, tween(320, easing = FastOutSlowInEasing))
}
