/*
 * Returns a callback that forwards a rounds string for this block's localId.
 */
package app.pfc.ui.feature.prescription

internal fun roundsAction(viewModel: RoutineBuilderViewModel, block: DraftBlock): (String) -> Unit = {
    viewModel.setRounds(block.localId, it)
}
