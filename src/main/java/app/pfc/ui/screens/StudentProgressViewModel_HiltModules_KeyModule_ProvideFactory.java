package app.pfc.ui.screens;

import dagger.internal.Factory;

public final class StudentProgressViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StudentProgressViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // One stateless instance serves every caller. The holder delays its creation until create is
    // first called.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Forwards to the module so the factory's value always equals the module's.
    return StudentProgressViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final StudentProgressViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StudentProgressViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
