/*
 * Suspends while driving the stripe animatable to 1.4, past the 0 to 1 range, over 900 ms with
 * fast-out-slow-in easing.
 */
package app.pfc.ui.theme

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

internal suspend fun animateStripe(stripe: Animatable<Float, AnimationVector1D>) {
    stripe.animateTo(1.4f, tween(900, easing = FastOutSlowInEasing))
}
