/*
 * Builds the app's Material 3 theme. A palette looked up by key supplies the accent, surface and
 * border colors of a dark color scheme. Text, secondary and error on-colors stay fixed, and the
 * shared shape and typography sets below are applied with it to all content.
 */
package app.pfc.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Tight corner radii from 4 to 10 dp, with small and medium both at 6 dp.
 */
private val NeoShapes = Shapes(
    extraSmall = RoundedCornerShape(4.dp),
    small = RoundedCornerShape(6.dp),
    medium = RoundedCornerShape(6.dp),
    large = RoundedCornerShape(8.dp),
    extraLarge = RoundedCornerShape(10.dp),
)

/**
 * Only these six styles are set here; every other text role keeps the Material 3 default.
 */
private val NeoTypography = Typography(
    displaySmall = TextStyle(fontSize = 36.sp, fontWeight = FontWeight.Black, letterSpacing = (-0.5).sp),
    headlineSmall = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.Black, letterSpacing = 0.sp),
    titleLarge = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = 0.2.sp),
    titleMedium = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = 0.3.sp),
    titleSmall = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.2.sp),
    labelLarge = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = 0.5.sp),
)

@Composable
fun PfcTheme(paletteKey: String = "volt", content: @Composable () -> Unit) {
    // When the caller gives no key, the default parameter passes "volt".
    val p = PfcThemePalette.fromKey(paletteKey)
    // Primary and secondary containers reuse surfaceHigh and show their own accent as content
    // color. The outline takes the border color at 70% alpha.
    val colorScheme = darkColorScheme(
        primary = p.primary,
        onPrimary = p.onPrimary,
        primaryContainer = p.surfaceHigh,
        onPrimaryContainer = p.primary,
        secondary = p.secondary,
        onSecondary = Color(0xFF061014),
        secondaryContainer = p.surfaceHigh,
        onSecondaryContainer = p.secondary,
        tertiary = p.tertiary,
        onTertiary = p.onTertiary,
        background = p.bg,
        onBackground = Color(0xFFF4F4F8),
        surface = p.surface,
        onSurface = Color(0xFFF4F4F8),
        surfaceVariant = p.surfaceHigh,
        onSurfaceVariant = Color(0xFFB8B8CC),
        error = Color(0xFFFF3366),
        onError = Color.White,
        errorContainer = Color(0xFF3D0C1B),
        onErrorContainer = Color(0xFFFFB3C6),
        outline = p.border.copy(alpha = 0.7f),
    )
    MaterialTheme(
        colorScheme = colorScheme,
        typography = NeoTypography,
        shapes = NeoShapes,
        content = content,
    )
}
