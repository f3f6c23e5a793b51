package app.pfc.ui.feature.prescription

import app.pfc.data.remote.ExerciseDto
import java.util.UUID

/** Un ejercicio dentro del borrador: el ejercicio elegido + sus series. */
data class DraftExercise(
    val localId: String = UUID.randomUUID().toString(),
    val exercise: ExerciseDto,
    val sets: List<DraftSet> = listOf(DraftSet()),
)
