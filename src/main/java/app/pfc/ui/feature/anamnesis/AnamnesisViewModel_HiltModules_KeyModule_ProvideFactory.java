package app.pfc.ui.feature.anamnesis;

import dagger.internal.Factory;

public final class AnamnesisViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AnamnesisViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AnamnesisViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM creates INSTANCE once, thread-safely, the first time create() touches
   * this class.
   */
  private static final class InstanceHolder {
    private static final AnamnesisViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AnamnesisViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
