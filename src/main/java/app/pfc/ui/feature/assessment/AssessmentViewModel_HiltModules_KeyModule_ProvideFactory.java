package app.pfc.ui.feature.assessment;

import dagger.internal.Factory;

public final class AssessmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AssessmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AssessmentViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM creates INSTANCE once, thread-safely, the first time create() touches
   * this class.
   */
  private static final class InstanceHolder {
    private static final AssessmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AssessmentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
