package app.pfc.ui.screens

import androidx.compose.runtime.MutableState
import app.pfc.data.local.WorkoutItemEntity

/**
 * Callable that writes the captured workout item into the shared video-item state, replacing any
 * earlier value.
 */
internal class SetVideoItemAction(
    private val item: WorkoutItemEntity,
    private val videoItemState: MutableState<WorkoutItemEntity?>,
) : () -> Unit {
    override fun invoke() {
        videoItemState.value = item
    }

}
