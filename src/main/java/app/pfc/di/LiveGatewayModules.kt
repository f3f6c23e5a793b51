/*
 * Hilt module that binds each UI feature gateway interface to a wrapper over its data repository;
 * being installed in the singleton component, every injection site shares one gateway instance per
 * application.
 */
package app.pfc.di

import app.pfc.data.repository.AiRepository
import app.pfc.data.repository.AssessmentRepository
import app.pfc.data.repository.PrescriptionRepository
import app.pfc.data.repository.StudentRepository
import app.pfc.ui.feature.ai.AiGateway
import app.pfc.ui.feature.ai.RepoAiGateway
import app.pfc.ui.feature.assessment.AssessmentGateway
import app.pfc.ui.feature.assessment.RepoAssessmentGateway
import app.pfc.ui.feature.prescription.PrescriptionGateway
import app.pfc.ui.feature.prescription.RepoPrescriptionGateway
import app.pfc.ui.feature.students.RepoStudentGateway
import app.pfc.ui.feature.students.StudentGateway

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object LiveGatewayModules {
    /**
     * All four providers follow one pattern: Hilt injects the repository and it is handed to the
     * Repo-prefixed wrapper, so swapping the implementation for one feature means changing only
     * its provider here.
     */
    @Provides
    @Singleton
    fun provideStudentGateway(repository: StudentRepository): StudentGateway = RepoStudentGateway(repository)

    @Provides
    @Singleton
    fun provideAssessmentGateway(repository: AssessmentRepository): AssessmentGateway = RepoAssessmentGateway(repository)

    @Provides
    @Singleton
    fun providePrescriptionGateway(repository: PrescriptionRepository): PrescriptionGateway = RepoPrescriptionGateway(repository)

    @Provides
    @Singleton
    fun provideAiGateway(repository: AiRepository): AiGateway = RepoAiGateway(repository)
}
