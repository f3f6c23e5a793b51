package app.pfc.ui.feature.prescription

/**
 * Una serie del borrador. Los campos numéricos son texto editable.
 */
data class DraftSet(
    val reps: String = "10",
    val loadKg: String = "",
    val restSeconds: String = "60",
)
