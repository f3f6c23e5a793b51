/*
 * Returns a callback that adds a set to this block from a string.
 */
package app.pfc.ui.feature.prescription

internal fun addSetAction(viewModel: RoutineBuilderViewModel, block: DraftBlock): (String) -> Unit = {
    viewModel.addSet(block.localId, it)
}
