/*
 * Returns a callback passing a string, with this block's localId, to removeExercise.
 */
package app.pfc.ui.feature.prescription

internal fun removeExerciseAction(viewModel: RoutineBuilderViewModel, block: DraftBlock): (String) -> Unit = {
    viewModel.removeExercise(block.localId, it)
}
