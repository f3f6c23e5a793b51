/*
 * Supplies StudentListViewModel objects: get resolves a StudentGateway from the stored provider
 * and passes it through newInstance to the view model's constructor.
 */
package app.pfc.ui.feature.students;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StudentListViewModel_Factory implements Factory<StudentListViewModel> {
  private final Provider<StudentGateway> gatewayProvider;

  public StudentListViewModel_Factory(Provider<StudentGateway> gatewayProvider) {
    this.gatewayProvider = gatewayProvider;
  }

  @Override
  public StudentListViewModel get() {
    // Each call builds a new view model; any sharing of the gateway depends on the provider.
    return newInstance(gatewayProvider.get());
  }

  public static StudentListViewModel_Factory create(Provider<StudentGateway> gatewayProvider) {
    return new StudentListViewModel_Factory(gatewayProvider);
  }

  public static StudentListViewModel newInstance(StudentGateway gateway) {
    return new StudentListViewModel(gateway);
  }
}
