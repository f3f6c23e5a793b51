/*
 * Builds AnamnesisViewModel instances for Dagger: each get call pulls an AssessmentGateway from
 * the held provider and hands it to newInstance, which calls the constructor.
 */
package app.pfc.ui.feature.anamnesis;

import app.pfc.ui.feature.assessment.AssessmentGateway;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnamnesisViewModel_Factory implements Factory<AnamnesisViewModel> {
  private final Provider<AssessmentGateway> gatewayProvider;

  public AnamnesisViewModel_Factory(Provider<AssessmentGateway> gatewayProvider) {
    this.gatewayProvider = gatewayProvider;
  }

  @Override
  public AnamnesisViewModel get() {
    // The provider is asked again on every call, so whether successive view models share a gateway
    // depends on how that gateway binding is scoped.
    return newInstance(gatewayProvider.get());
  }

  public static AnamnesisViewModel_Factory create(Provider<AssessmentGateway> gatewayProvider) {
    return new AnamnesisViewModel_Factory(gatewayProvider);
  }

  public static AnamnesisViewModel newInstance(AssessmentGateway gateway) {
    return new AnamnesisViewModel(gateway);
  }
}
