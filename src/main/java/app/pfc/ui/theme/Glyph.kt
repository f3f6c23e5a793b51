package app.pfc.ui.theme

/** Per-particle state: position, size, kind and motion. */
private data class Glyph(
    val x: Float,
    val y: Float,
    val scale: Float,
    val kind: Int,
    val speed: Float,
    val rot: Float,     // rotation
)
