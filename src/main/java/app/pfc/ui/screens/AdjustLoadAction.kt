/*
 * Callable that stores into the shared load map, under the item's id, a load 2.5 below the one
 * captured at construction.
 */
package app.pfc.ui.screens

import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.pfc.data.local.WorkoutItemEntity

internal class AdjustLoadAction(
    private val loadInput: SnapshotStateMap<String, Double>,
    private val item: WorkoutItemEntity,
    private val currentLoad: Double,
) : () -> Unit {
    // Lowers the load by 2.5, never below zero.
    override fun invoke() {
        // Uses the captured load rather than the map's entry, so 1.0 gives 0.0.
        loadInput[item.id] = (currentLoad - 2.5).coerceAtLeast(0.0)
    }

}
