/*
 * Registers AiAssistantViewModel with Hilt: the binds module contributes the view model to the
 * class-keyed map of ViewModels, and the key module adds its class to the set of keys for that
 * map.
 */
package app.pfc.ui.feature.ai;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AiAssistantViewModel_HiltModules {
  private AiAssistantViewModel_HiltModules() {
  }

  /**
   * Installed in the view model component, so the binding is resolved within each view model's
   * scope.
   */
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key is the AiAssistantViewModel class, which is how a request for that class finds
     * this entry.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(AiAssistantViewModel.class)
    public abstract ViewModel binds(AiAssistantViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Lives in the activity-retained component so the set of view model keys is known
     * independently of any single view model scope.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(AiAssistantViewModel.class)
    public static boolean provide() {
      // The returned value is a placeholder for the set entry; only the key is read.
      return true;
    }
  }
}
