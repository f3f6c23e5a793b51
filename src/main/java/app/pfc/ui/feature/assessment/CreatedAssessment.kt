package app.pfc.ui.feature.assessment

/**
 * Added after a save whose response carried an id. `imc` and `rcq` are the form previews at that
 * moment.
 */
data class CreatedAssessment(
    val id: String,
    /** Rótulo local ("Avaliação N · data"). */
    val label: String,
    val imc: Double?,
    val rcq: Double?,
)
