/*
 * Supplies AssessmentViewModel to Dagger: create wraps a gateway provider, and each get call
 * fetches a gateway from it and passes it to newInstance, which runs the constructor directly.
 */
package app.pfc.ui.feature.assessment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssessmentViewModel_Factory implements Factory<AssessmentViewModel> {
  private final Provider<AssessmentGateway> gatewayProvider;

  public AssessmentViewModel_Factory(Provider<AssessmentGateway> gatewayProvider) {
    this.gatewayProvider = gatewayProvider;
  }

  @Override
  public AssessmentViewModel get() {
    return newInstance(gatewayProvider.get());
  }

  public static AssessmentViewModel_Factory create(Provider<AssessmentGateway> gatewayProvider) {
    return new AssessmentViewModel_Factory(gatewayProvider);
  }

  /**
   * Needs no factory instance, so it can be used wherever a gateway is already at hand.
   */
  public static AssessmentViewModel newInstance(AssessmentGateway gateway) {
    return new AssessmentViewModel(gateway);
  }
}
