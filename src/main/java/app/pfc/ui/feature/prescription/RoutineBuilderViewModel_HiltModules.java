/*
 * Registers RoutineBuilderViewModel for Hilt lookup by class key. BindsModule places the view
 * model into the ViewModel map of ViewModelComponent. KeyModule places true into the key-set map
 * of ActivityRetainedComponent under the same class key.
 */
package app.pfc.ui.feature.prescription;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RoutineBuilderViewModel_HiltModules {
  private RoutineBuilderViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(RoutineBuilderViewModel.class)
    public abstract ViewModel binds(RoutineBuilderViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(RoutineBuilderViewModel.class)
    public static boolean provide() {
      // The boolean is a fixed marker; only the presence of the class key in the set matters.
      return true;
    }
  }
}
