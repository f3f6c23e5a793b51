/*
 * Supplies StudentDetailViewModel objects: get pulls a StudentGateway from the stored provider and
 * passes it through newInstance to the view model's constructor.
 */
package app.pfc.ui.feature.students;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StudentDetailViewModel_Factory implements Factory<StudentDetailViewModel> {
  private final Provider<StudentGateway> gatewayProvider;

  public StudentDetailViewModel_Factory(Provider<StudentGateway> gatewayProvider) {
    this.gatewayProvider = gatewayProvider;
  }

  @Override
  public StudentDetailViewModel get() {
    // Nothing is cached here; each call wraps whatever gateway the provider returns in a new view
    // model.
    return newInstance(gatewayProvider.get());
  }

  public static StudentDetailViewModel_Factory create(Provider<StudentGateway> gatewayProvider) {
    return new StudentDetailViewModel_Factory(gatewayProvider);
  }

  public static StudentDetailViewModel newInstance(StudentGateway gateway) {
    return new StudentDetailViewModel(gateway);
  }
}
