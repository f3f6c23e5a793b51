/*
 * Produces RepoPrescriptionGateway instances for Dagger from a PrescriptionRepository provider:
 * get reads the provider on each call and forwards the repository to newInstance, which calls the
 * gateway constructor.
 */
package app.pfc.ui.feature.prescription;

import app.pfc.data.repository.PrescriptionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepoPrescriptionGateway_Factory implements Factory<RepoPrescriptionGateway> {
  private final Provider<PrescriptionRepository> repositoryProvider;

  public RepoPrescriptionGateway_Factory(Provider<PrescriptionRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RepoPrescriptionGateway get() {
    return newInstance(repositoryProvider.get());
  }

  public static RepoPrescriptionGateway_Factory create(
      Provider<PrescriptionRepository> repositoryProvider) {
    return new RepoPrescriptionGateway_Factory(repositoryProvider);
  }

  /**
   * Static and stateless, so it can build a gateway directly from a repository without going
   * through a factory or provider.
   */
  public static RepoPrescriptionGateway newInstance(PrescriptionRepository repository) {
    return new RepoPrescriptionGateway(repository);
  }
}
