/*
 * Returns a callback that sets this block's kind from a string.
 */
package app.pfc.ui.feature.prescription

internal fun blockKindAction(viewModel: RoutineBuilderViewModel, block: DraftBlock): (String) -> Unit = {
    viewModel.setBlockKind(block.localId, it)
}
