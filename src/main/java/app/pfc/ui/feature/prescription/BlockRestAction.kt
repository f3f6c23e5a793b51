/*
 * Returns a callback that passes a rest string to this block's localId.
 */
package app.pfc.ui.feature.prescription

internal fun blockRestAction(viewModel: RoutineBuilderViewModel, block: DraftBlock): (String) -> Unit = {
    viewModel.setBlockRest(block.localId, it)
}
