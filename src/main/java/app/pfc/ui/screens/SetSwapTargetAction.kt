/*
 * Callable that writes the captured workout item into the shared swap-target state, replacing any
 * earlier value.
 */
package app.pfc.ui.screens

import androidx.compose.runtime.MutableState
import app.pfc.data.local.WorkoutItemEntity

internal class SetSwapTargetAction(
    private val item: WorkoutItemEntity,
    private val swapTargetState: MutableState<WorkoutItemEntity?>,
) : () -> Unit {
    override fun invoke() {
        swapTargetState.value = item
    }

}
