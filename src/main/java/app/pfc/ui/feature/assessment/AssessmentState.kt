/*
 * Holds the immutable collection form and comparator state, deriving BodyMath previews and button
 * enablement from the raw text fields on every read.
 */
package app.pfc.ui.feature.assessment

/**
 * Estado do formulário de coleta + comparador.
 * Campos do formulário, mais a comparação de 2 a 3 avaliações selecionadas.
 */
data class AssessmentState(
    val weight: String = "",
    val height: String = "",
    val waist: String = "",
    val hip: String = "",
    val notes: String = "",
    val saving: Boolean = false,
    val fieldError: String? = null,
    val message: String? = null,
    val created: List<CreatedAssessment> = emptyList(),
    val selected: Set<String> = emptySet(),
    val comparing: Boolean = false,
    val compareError: String? = null,
    val comparison: List<Map<String, String>>? = null,
) {
    val previewImc: Double? get() = BodyMath.imc(weight.toDoubleOrNull(), height.toDoubleOrNull())
    val previewRcq: Double? get() = BodyMath.rcq(waist.toDoubleOrNull(), hip.toDoubleOrNull())
    /**
     * Only the IMC preview gates saving, so waist and hip may stay blank or invalid; a save in
     * flight blocks another.
     */
    val canSave: Boolean get() = !saving && previewImc != null
    /**
     * Needs exactly 2 or 3 selected ids, so 1 or 4 selections disable comparison.
     */
    val canCompare: Boolean get() = selected.size in 2..3 && !comparing
}
