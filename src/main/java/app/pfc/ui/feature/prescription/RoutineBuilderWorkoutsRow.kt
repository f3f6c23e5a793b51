/*
 * Renders the workout section of the routine builder as a titled column holding a horizontally
 * scrolling lazy row, with one item per workout in the state. Each item is drawn by
 * RoutineBuilderWorkoutItemContent, which receives the same state holder and view model.
 */
package app.pfc.ui.feature.prescription

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp

/**
 * Conteúdo do item "Treino": título e uma row LAZY com os treinos do estado,
 * cada um identificado pelo seu `id`.
 */
@Composable
internal fun LazyItemScope.RoutineBuilderWorkoutsRow(
    state: State<RoutineBuilderState>,
    viewModel: RoutineBuilderViewModel,
): Unit {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text("Treino", style = MaterialTheme.typography.titleSmall)
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Reading state.value here re-runs the row when the workout list changes, and keying
            // by id keeps item identity across changes, so ids must be unique.
            items(state.value.workouts, key = { it.id }) { workout ->
                RoutineBuilderWorkoutItemContent(workout, state, viewModel)
            }
        }
    }
}
