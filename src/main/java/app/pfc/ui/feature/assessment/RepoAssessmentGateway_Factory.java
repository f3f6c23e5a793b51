/*
 * Builds RepoAssessmentGateway from an AssessmentRepository for Dagger: get draws a repository
 * from the stored provider and passes it to newInstance, so each call yields a new gateway object.
 */
package app.pfc.ui.feature.assessment;

import app.pfc.data.repository.AssessmentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepoAssessmentGateway_Factory implements Factory<RepoAssessmentGateway> {
  private final Provider<AssessmentRepository> repositoryProvider;

  public RepoAssessmentGateway_Factory(Provider<AssessmentRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RepoAssessmentGateway get() {
    // The provider is read here rather than in the constructor, so the repository is resolved only
    // when a gateway is requested.
    return newInstance(repositoryProvider.get());
  }

  public static RepoAssessmentGateway_Factory create(
      Provider<AssessmentRepository> repositoryProvider) {
    return new RepoAssessmentGateway_Factory(repositoryProvider);
  }

  public static RepoAssessmentGateway newInstance(AssessmentRepository repository) {
    return new RepoAssessmentGateway(repository);
  }
}
