package app.pfc.ui.feature.prescription

/**
 * Returns a callback taking an id, set index and reps text, adding this block's localId.
 */
internal fun setRepsAction(viewModel: RoutineBuilderViewModel, block: DraftBlock): (String, Int, String) -> Unit =
    { id: String, i: Int, v: String ->
        viewModel.setSetReps(block.localId, id, i, v)
    }
