/*
 * Returns a callback that first calls startPicking, then hands this block's localId to
 * onPickExercise.
 */
package app.pfc.ui.feature.prescription

internal fun pickExerciseAction(
    viewModel: RoutineBuilderViewModel,
    block: DraftBlock,
    onPickExercise: (String) -> Unit,
): () -> Unit = {
    viewModel.startPicking(block.localId)
    onPickExercise(block.localId)
}
