/*
 * Makes AssessmentViewModel reachable through Hilt's ViewModel map. The abstract BindsModule binds
 * the concrete class to ViewModel under its class key in ViewModelComponent. KeyModule records the
 * same class key in a boolean map in ActivityRetainedComponent.
 */
package app.pfc.ui.feature.assessment;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AssessmentViewModel_HiltModules {
  private AssessmentViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(AssessmentViewModel.class)
    public abstract ViewModel binds(AssessmentViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(AssessmentViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
