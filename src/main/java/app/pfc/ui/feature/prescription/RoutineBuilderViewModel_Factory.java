/*
 * Builds RoutineBuilderViewModel from two providers, one for a PrescriptionGateway and one for a
 * SavedStateHandle. get fetches one of each on every call and passes them to newInstance in
 * constructor order, gateway first and then handle.
 */
package app.pfc.ui.feature.prescription;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RoutineBuilderViewModel_Factory implements Factory<RoutineBuilderViewModel> {
  private final Provider<PrescriptionGateway> gatewayProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public RoutineBuilderViewModel_Factory(Provider<PrescriptionGateway> gatewayProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.gatewayProvider = gatewayProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public RoutineBuilderViewModel get() {
    // Both providers are read at call time, so the handle passed in is whatever its provider
    // returns at that moment, not one captured when the factory was built.
    return newInstance(gatewayProvider.get(), handleProvider.get());
  }

  public static RoutineBuilderViewModel_Factory create(Provider<PrescriptionGateway> gatewayProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new RoutineBuilderViewModel_Factory(gatewayProvider, handleProvider);
  }

  public static RoutineBuilderViewModel newInstance(PrescriptionGateway gateway,
      SavedStateHandle handle) {
    return new RoutineBuilderViewModel(gateway, handle);
  }
}
