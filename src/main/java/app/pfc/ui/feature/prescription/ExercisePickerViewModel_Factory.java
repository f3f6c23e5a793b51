/*
 * Creates ExercisePickerViewModel for Dagger by taking a PrescriptionGateway from the held
 * provider on each get call and passing it to newInstance, which invokes the constructor.
 */
package app.pfc.ui.feature.prescription;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExercisePickerViewModel_Factory implements Factory<ExercisePickerViewModel> {
  private final Provider<PrescriptionGateway> gatewayProvider;

  public ExercisePickerViewModel_Factory(Provider<PrescriptionGateway> gatewayProvider) {
    this.gatewayProvider = gatewayProvider;
  }

  @Override
  public ExercisePickerViewModel get() {
    // A new view model is built on every call; this factory caches nothing.
    return newInstance(gatewayProvider.get());
  }

  public static ExercisePickerViewModel_Factory create(
      Provider<PrescriptionGateway> gatewayProvider) {
    return new ExercisePickerViewModel_Factory(gatewayProvider);
  }

  public static ExercisePickerViewModel newInstance(PrescriptionGateway gateway) {
    return new ExercisePickerViewModel(gateway);
  }
}
