/*
 * Hooks ExercisePickerViewModel into Hilt's map-based ViewModel lookup. BindsModule, installed in
 * ViewModelComponent, maps the class key to the view model itself. KeyModule, installed in
 * ActivityRetainedComponent, maps the same class key to true, so the class appears in the key set.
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

public final class ExercisePickerViewModel_HiltModules {
  private ExercisePickerViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(ExercisePickerViewModel.class)
    public abstract ViewModel binds(ExercisePickerViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(ExercisePickerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
