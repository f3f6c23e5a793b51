/*
 * Immutable bundle of display text and a media key for one exercise.
 */
package app.pfc.ui.feature.common

data class ExerciseMediaInfo(
    val title: String,
    val muscleGroup: String,
    val equipment: String,
    val cadence: String,
    val cues: List<String>,
    val avoid: String,
    val mediaKey: String
)
