/*
 * Returns a callback taking a string and index, scoped to this block's localId.
 */
package app.pfc.ui.feature.prescription

internal fun removeSetAction(viewModel: RoutineBuilderViewModel, block: DraftBlock): (String, Int) -> Unit =
    { e: String, i: Int ->
        viewModel.removeSet(block.localId, e, i)
    }
