/*
 * Returns a no-argument callback that removes this block by its localId.
 */
package app.pfc.ui.feature.prescription

internal fun removeBlockAction(viewModel: RoutineBuilderViewModel, block: DraftBlock): () -> Unit = {
    viewModel.removeBlock(block.localId)
}
