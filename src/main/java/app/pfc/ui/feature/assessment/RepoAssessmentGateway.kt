/*
 * Adapts AssessmentRepository to the AssessmentGateway that the view model uses. Each of the four
 * calls passes its arguments to the repository method of the same name and hands back the result
 * unchanged, with no mapping, caching or error handling of its own.
 */
package app.pfc.ui.feature.assessment

import app.pfc.data.repository.AnamnesisRequest
import app.pfc.data.repository.AssessmentRepository
import app.pfc.data.repository.AssessmentRequest
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RepoAssessmentGateway @Inject constructor(
    private val repository: AssessmentRepository,
) : AssessmentGateway {

    override suspend fun createAssessment(body: AssessmentRequest): Map<String, String> =
        repository.createAssessment(body)

    override suspend fun compare(ids: List<String>): List<Map<String, String>> =
        repository.compare(ids)

    override suspend fun createAnamnesis(body: AnamnesisRequest): Map<String, String> =
        repository.createAnamnesis(body)

    override suspend fun answer(anamnesisId: String, answers: Map<String, String>) {
        repository.answer(anamnesisId, answers)
    }
}
