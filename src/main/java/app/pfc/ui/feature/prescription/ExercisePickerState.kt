/*
 * Immutable exercise picker state that starts in loading; selections sit in a string-keyed map, so
 * each key holds at most one exercise.
 */
package app.pfc.ui.feature.prescription

import app.pfc.data.remote.ExerciseDto

/** Estado del selector de ejercicios; `selected` guarda la selección múltiple. */
data class ExercisePickerState(
    val loading: Boolean = true,
    val offline: Boolean = false,
    val error: String? = null,
    val query: String = "",
    val group: String? = null,
    val groups: List<String> = emptyList(),
    val exercises: List<ExerciseDto> = emptyList(),
    val selected: Map<String, ExerciseDto> = emptyMap(),
) {
    /**
     * Ignores the loading, offline and error flags.
     */
    val canConfirm: Boolean get() = selected.isNotEmpty()
}
