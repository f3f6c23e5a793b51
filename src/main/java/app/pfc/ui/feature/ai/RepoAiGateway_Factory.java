/*
 * Builds RepoAiGateway objects for Dagger: get reads an AiRepository from the provider and passes
 * it to newInstance, which calls the constructor.
 */
package app.pfc.ui.feature.ai;

import app.pfc.data.repository.AiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepoAiGateway_Factory implements Factory<RepoAiGateway> {
  private final Provider<AiRepository> repositoryProvider;

  public RepoAiGateway_Factory(Provider<AiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RepoAiGateway get() {
    // Each call wraps the repository in a new gateway; sharing of the AiRepository depends on how
    // its provider is bound.
    return newInstance(repositoryProvider.get());
  }

  public static RepoAiGateway_Factory create(Provider<AiRepository> repositoryProvider) {
    return new RepoAiGateway_Factory(repositoryProvider);
  }

  public static RepoAiGateway newInstance(AiRepository repository) {
    return new RepoAiGateway(repository);
  }
}
