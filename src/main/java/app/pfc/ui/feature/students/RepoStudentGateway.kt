/*
 * Implements StudentGateway by forwarding each call unchanged to the injected StudentRepository,
 * as one scoped shared instance.
 */
package app.pfc.ui.feature.students

import app.pfc.data.repository.StudentRepository
import javax.inject.Inject
import javax.inject.Singleton

/** Production [StudentGateway], delegating to [StudentRepository]. */
@Singleton
class RepoStudentGateway @Inject constructor(
    private val repository: StudentRepository,
) : StudentGateway {
    override suspend fun list(status: String?) = repository.list(status)

    override suspend fun invite(email: String?) = repository.invite(email)

    /**
     * The repository result is discarded so this returns Unit as the interface declares, and any
     * exception still propagates to the caller.
     */
    override suspend fun update(studentId: String, status: String, goal: String?) {
        repository.update(studentId, status, goal)
    }
}
