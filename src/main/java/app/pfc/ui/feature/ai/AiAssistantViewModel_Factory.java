/*
 * Builds AiAssistantViewModel objects for Dagger: get takes an AiGateway from the provider and
 * passes it to newInstance, which calls the constructor.
 */
package app.pfc.ui.feature.ai;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AiAssistantViewModel_Factory implements Factory<AiAssistantViewModel> {
  private final Provider<AiGateway> gatewayProvider;

  public AiAssistantViewModel_Factory(Provider<AiGateway> gatewayProvider) {
    this.gatewayProvider = gatewayProvider;
  }

  @Override
  public AiAssistantViewModel get() {
    // The gateway is looked up on each call, so the view model receives whichever AiGateway
    // implementation is bound.
    return newInstance(gatewayProvider.get());
  }

  public static AiAssistantViewModel_Factory create(Provider<AiGateway> gatewayProvider) {
    return new AiAssistantViewModel_Factory(gatewayProvider);
  }

  public static AiAssistantViewModel newInstance(AiGateway gateway) {
    return new AiAssistantViewModel(gateway);
  }
}
