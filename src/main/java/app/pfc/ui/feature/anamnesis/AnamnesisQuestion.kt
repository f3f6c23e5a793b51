/*
 * Holds one questionnaire item: its key, the prompt text and the parq flag.
 */
package app.pfc.ui.feature.anamnesis

data class AnamnesisQuestion(
    val id: String,
    val text: String,
    val parq: Boolean,
)
