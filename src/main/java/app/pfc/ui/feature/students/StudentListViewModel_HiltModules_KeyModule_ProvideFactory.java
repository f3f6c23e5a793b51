package app.pfc.ui.feature.students;

import dagger.internal.Factory;

public final class StudentListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StudentListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the single shared instance, which is created lazily when the holder class first
    // loads.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Forwards to the module method so the factory and module always agree.
    return StudentListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final StudentListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StudentListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
