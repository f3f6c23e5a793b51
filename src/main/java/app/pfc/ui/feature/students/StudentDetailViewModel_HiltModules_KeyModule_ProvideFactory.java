package app.pfc.ui.feature.students;

import dagger.internal.Factory;

public final class StudentDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StudentDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // All callers share one stateless instance. The holder class is only initialized, once, when
    // create first runs.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Delegates to the module so this value and the module's value can never drift apart.
    return StudentDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final StudentDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StudentDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
