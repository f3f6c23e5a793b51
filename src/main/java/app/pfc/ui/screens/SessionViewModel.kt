/*
 * Exposes the repository's workout plan, session history and exercise list as state flows for the
 * session screen, and forwards user actions to the repository in coroutines tied to the view
 * model's lifetime. All three flows start as empty lists and keep their upstream collected for
 * five seconds after the last subscriber leaves.
 */
package app.pfc.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pfc.data.SessionRepository
import app.pfc.data.local.ExerciseEntity
import app.pfc.data.local.SessionEntity
import app.pfc.data.local.SetLogEntity
import app.pfc.data.local.WorkoutItemEntity
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class SessionViewModel @Inject constructor(private val repository: SessionRepository) : ViewModel() {
    val workout: StateFlow<List<WorkoutItemEntity>> = repository.workout().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val history: StateFlow<List<SessionEntity>> = repository.history().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val exercises: StateFlow<List<ExerciseEntity>> = repository.exercises().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Suspends instead of launching, so the caller picks the scope and gets the repository's
     * result, null included, directly.
     */
    suspend fun openSession(): SessionEntity? = repository.openSession()

    /**
     * Not converted with stateIn, so this flow has no initial value and is not shared here.
     */
    fun sets(sessionId: String): Flow<List<SetLogEntity>> = repository.sets(sessionId)

    fun log(sessionId: String, item: WorkoutItemEntity, position: Int, reps: Int, loadKg: Double, rpe: Double) {
        viewModelScope.launch { repository.logSet(sessionId, item, position, reps, loadKg, rpe) }
    }

    fun substitute(item: WorkoutItemEntity, replacement: ExerciseEntity) {
        viewModelScope.launch { repository.substituteExercise(item, replacement) }
    }

    /**
     * onDone runs only after the repository call returns; if that call throws or the scope is
     * cancelled first, onDone is never invoked.
     */
    fun finishWithFeedback(sessionId: String, borg: Int, pain: Boolean, comment: String, onDone: () -> Unit) {
        viewModelScope.launch {
            repository.finishSessionWithFeedback(sessionId, borg, pain, comment)
            onDone()
        }
    }
}
