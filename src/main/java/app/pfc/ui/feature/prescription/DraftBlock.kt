package app.pfc.ui.feature.prescription

import java.util.UUID

/** Un bloque del borrador: tipo, rondas, descanso y sus ejercicios. */
data class DraftBlock(
    val localId: String = UUID.randomUUID().toString(),
    val kind: String = "straight",
    val rounds: String = "3",
    val restSeconds: String = "90",
    val exercises: List<DraftExercise> = emptyList(),
)
