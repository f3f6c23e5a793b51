package app.pfc.ui.feature.ai;

import dagger.internal.Factory;

public final class AiAssistantViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AiAssistantViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AiAssistantViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the shared stateless instance is created on first create() call, thread-safely
   * through class initialization.
   */
  private static final class InstanceHolder {
    private static final AiAssistantViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AiAssistantViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
