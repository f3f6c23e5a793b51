/*
 * Registers HistoryViewModel with Hilt's view model lookup: KeyModule, in the activity-retained
 * component, marks the class as injectable by adding its key to the key set, and BindsModule, in
 * the view-model component, maps that key to the HistoryViewModel instance.
 */
package app.pfc.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HistoryViewModel_HiltModules {
  /**
   * Private so the holder is never created; it only groups the two nested modules.
   */
  private HistoryViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(HistoryViewModel.class)
    public static boolean provide() {
      // We provide "true" for compile time processing, but this is just a placeholder value
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The binding upcasts the injected HistoryViewModel to ViewModel with no extra code, keyed
     * lazily by class name.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(HistoryViewModel.class)
    public abstract ViewModel binds(HistoryViewModel viewModel);
  }
}
