package app.pfc.ui.feature.prescription

/**
 * Returns a callback taking an id, set index and load text, adding this block's localId.
 */
internal fun setLoadAction(viewModel: RoutineBuilderViewModel, block: DraftBlock): (String, Int, String) -> Unit =
    { id: String, i: Int, v: String ->
        viewModel.setSetLoad(block.localId, id, i, v)
    }
