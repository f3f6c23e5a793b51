package app.pfc.di;

import app.pfc.data.repository.PrescriptionRepository;
import app.pfc.ui.feature.prescription.PrescriptionGateway;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LiveGatewayModules_ProvidePrescriptionGatewayFactory implements Factory<PrescriptionGateway> {
  private final Provider<PrescriptionRepository> repositoryProvider;

  public LiveGatewayModules_ProvidePrescriptionGatewayFactory(
      Provider<PrescriptionRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PrescriptionGateway get() {
    // The repository is fetched from its provider on every call, so gateway sharing follows that
    // provider's scope, not this factory.
    return providePrescriptionGateway(repositoryProvider.get());
  }

  public static LiveGatewayModules_ProvidePrescriptionGatewayFactory create(
      Provider<PrescriptionRepository> repositoryProvider) {
    return new LiveGatewayModules_ProvidePrescriptionGatewayFactory(repositoryProvider);
  }

  public static PrescriptionGateway providePrescriptionGateway(PrescriptionRepository repository) {
    // Fails fast with an exception if LiveGatewayModules returns null for this non-nullable
    // binding.
    return Preconditions.checkNotNullFromProvides(LiveGatewayModules.INSTANCE.providePrescriptionGateway(repository));
  }
}
