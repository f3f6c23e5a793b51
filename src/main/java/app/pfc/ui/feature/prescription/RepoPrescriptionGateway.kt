/*
 * Implements PrescriptionGateway by passing each call and its result straight to
 * PrescriptionRepository, with no mapping, caching or error handling.
 */
package app.pfc.ui.feature.prescription

import app.pfc.data.remote.BlockDto
import app.pfc.data.repository.PrescriptionRepository
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Being a singleton, one instance is shared by every injection. Repository exceptions reach
 * callers unchanged.
 */
@Singleton
class RepoPrescriptionGateway @Inject constructor(
    private val repo: PrescriptionRepository,
) : PrescriptionGateway {
    override suspend fun exercises(query: String?, muscleGroup: String?) =
        repo.exercises(query, muscleGroup)

    override suspend fun routines(studentId: String) = repo.routines(studentId)

    override suspend fun createRoutine(studentId: String, name: String, objective: String?) =
        repo.createRoutine(studentId, name, objective)

    override suspend fun saveWorkoutBlocks(workoutId: String, blocks: List<BlockDto>) =
        repo.saveWorkoutBlocks(workoutId, blocks)
}
