/*
 * Implements AiGateway by passing both calls and their arguments straight to AiRepository and
 * returning its results. As a @Singleton, one instance is shared.
 */
package app.pfc.ui.feature.ai

import app.pfc.data.remote.AiPrescribeRequestDto
import app.pfc.data.remote.AiPrescribeResponseDto
import app.pfc.data.remote.AiReviewResponseDto
import app.pfc.data.repository.AiRepository
import javax.inject.Inject
import javax.inject.Singleton

/** Implementação real de [AiGateway] via [AiRepository] (DI). */
@Singleton
class RepoAiGateway @Inject constructor(
    private val repository: AiRepository,
) : AiGateway {

    /**
     * When called through AiGateway, sessionLimit defaults to 5, as declared on the interface.
     */
    override suspend fun reviewStudent(studentId: String, sessionLimit: Int): AiReviewResponseDto =
        repository.reviewStudent(studentId, sessionLimit)

    override suspend fun prescribeDraft(studentId: String, request: AiPrescribeRequestDto): AiPrescribeResponseDto =
        repository.prescribeDraft(studentId, request)
}
