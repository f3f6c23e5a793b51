/*
 * Immutable state for building a routine: its lists, chosen ids, draft blocks, new-routine form
 * and progress flags.
 */
package app.pfc.ui.feature.prescription

import app.pfc.data.remote.RoutineDto
import app.pfc.data.remote.WorkoutDto

data class RoutineBuilderState(
    val loading: Boolean = true,
    val error: String? = null,
    val offline: Boolean = false,
    val routines: List<RoutineDto> = emptyList(),
    val routineId: String? = null,
    val workouts: List<WorkoutDto> = emptyList(),
    val workoutId: String? = null,
    val blocks: List<DraftBlock> = emptyList(),
    val newRoutineName: String = "",
    val newRoutineObjective: String = "",
    val creating: Boolean = false,
    val saving: Boolean = false,
    val fieldError: String? = null,
    val message: String? = null,
    val saved: Boolean = false,
) {
    /**
     * Saving needs a chosen workout, at least one block, and no load or save in progress. Because
     * loading defaults to true, a fresh state cannot save.
     */
    val canSave: Boolean get() = !saving && !loading && workoutId != null && blocks.isNotEmpty()
}
