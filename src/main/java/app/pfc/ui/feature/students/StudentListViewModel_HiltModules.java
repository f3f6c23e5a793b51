/*
 * Makes StudentListViewModel known to Hilt's view model lookup: KeyModule puts the class key into
 * the activity-retained key set, and BindsModule puts the same key, mapped to the injected view
 * model, into the view-model component's map.
 */
package app.pfc.ui.feature.students;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StudentListViewModel_HiltModules {
  private StudentListViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(StudentListViewModel.class)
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

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(StudentListViewModel.class)
    public abstract ViewModel binds(StudentListViewModel viewModel);
  }
}
