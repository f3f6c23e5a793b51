/*
 * Defines a fixed set of named color palettes, each with a storage key, two display labels and ten
 * colors, and turns a stored key string back into a palette. Lookup goes through fromKey, so any
 * string, whether saved earlier or malformed, always yields a usable palette.
 */
package app.pfc.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Colors are passed by position in the order primary, onPrimary, secondary, tertiary, onTertiary,
 * bg, surface, surfaceHigh, border, shadow, so a swapped argument compiles silently; every entry
 * repeats primary as border and uses opaque black as shadow.
 */
enum class PfcThemePalette(
    val key: String,
    val title: String,
    val shortLabel: String,
    val primary: Color,
    val onPrimary: Color,
    val secondary: Color,
    val tertiary: Color,
    val onTertiary: Color,
    val bg: Color,
    val surface: Color,
    val surfaceHigh: Color,
    val border: Color,
    val shadow: Color
) {
    /**
     * Each color literal is ARGB with FF alpha, so every palette color is fully opaque; keys must
     * stay distinct so fromKey resolves each one to a single entry.
     */
    OFICIAL("oficial", "PFC Oficial", "PFC", 
        Color(0xFF1CB59D), Color(0xFF041317),
        Color(0xFF38BDF8), Color(0xFF94A3B8), Color(0xFF06111D),
        Color(0xFF06111D), Color(0xFF0B1C2E), Color(0xFF122A42),
        Color(0xFF1CB59D), Color(0xFF000000)),

    VOLT("volt", "Volt Acid", "Volt", 
        Color(0xFFCCFF00), Color(0xFF0A0A0E),
        Color(0xFF00F0FF), Color(0xFFFF2A85), Color.White,
        Color(0xFF0A0A0E), Color(0xFF14141D), Color(0xFF1E1E2B),
        Color(0xFFCCFF00), Color(0xFF000000)),

    CYBER("cyber", "Cyber Violet", "Cyber",
        Color(0xFFB86BFF), Color(0xFF0B0714),
        Color(0xFF00F5D4), Color(0xFFFFBE0B), Color(0xFF0B0714),
        Color(0xFF0B0812), Color(0xFF161024), Color(0xFF211836),
        Color(0xFFB86BFF), Color(0xFF000000)),

    SOLAR("solar", "Solar Flare", "Solar",
        Color(0xFFFF5E1A), Color(0xFF0E0907),
        Color(0xFFFFD600), Color(0xFF00E5FF), Color(0xFF0E0907),
        Color(0xFF0D0908), Color(0xFF19110E), Color(0xFF261914),
        Color(0xFFFF5E1A), Color(0xFF000000)),

    EMERALD("emerald", "Emerald Punch", "Emerald",
        Color(0xFF00FF87), Color(0xFF06100B),
        Color(0xFF60EFFF), Color(0xFFFF4D6D), Color.White,
        Color(0xFF070D0A), Color(0xFF101B16), Color(0xFF182820),
        Color(0xFF00FF87), Color(0xFF000000)),

    MONO("mono", "P&B Clássico (Mono)", "P&B",
        Color(0xFFFFFFFF), Color(0xFF000000),
        Color(0xFFD4D4DC), Color(0xFF9E9EA8), Color(0xFF000000),
        Color(0xFF050507), Color(0xFF111115), Color(0xFF1E1E24),
        Color(0xFFFFFFFF), Color(0xFF000000));

    companion object {
        // Unknown keys fall back to the official palette.
        fun fromKey(key: String): PfcThemePalette {
            // Matching is exact and case-sensitive, so "Volt" or "volt " falls back to OFICIAL;
            // entries are scanned in declaration order and the first equal key wins.
            return entries.find { it.key == key } ?: OFICIAL
        }
    }
}
