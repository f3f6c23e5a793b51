package app.pfc.ui.feature.prescription;

import dagger.internal.Factory;

public final class RoutineBuilderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RoutineBuilderViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RoutineBuilderViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM creates INSTANCE once, thread-safely, the first time create() touches
   * this class, then reuses it.
   */
  private static final class InstanceHolder {
    private static final RoutineBuilderViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RoutineBuilderViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
