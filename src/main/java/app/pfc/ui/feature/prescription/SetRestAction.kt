package app.pfc.ui.feature.prescription

/**
 * Returns a callback taking an id, set index and rest text, adding this block's localId.
 */
internal fun setRestAction(viewModel: RoutineBuilderViewModel, block: DraftBlock): (String, Int, String) -> Unit =
    { id: String, i: Int, v: String ->
        viewModel.setSetRest(block.localId, id, i, v)
    }
