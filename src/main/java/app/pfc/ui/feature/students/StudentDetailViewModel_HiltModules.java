package app.pfc.ui.feature.students;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StudentDetailViewModel_HiltModules {
  private StudentDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StudentDetailViewModel.class)
    public static boolean provide() {
      // We provide "true" for compile time processing, but this is just a placeholder value
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the view model into the ViewModel map under the same class key as KeyModule; both
     * entries must name the same class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(StudentDetailViewModel.class)
    public abstract ViewModel binds(StudentDetailViewModel viewModel);
  }
}
