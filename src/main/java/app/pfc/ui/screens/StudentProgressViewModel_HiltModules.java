package app.pfc.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StudentProgressViewModel_HiltModules {
  private StudentProgressViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StudentProgressViewModel.class)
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
     * Enters the view model in the ViewModel map under the same class key that KeyModule
     * registers.
     */
    @Binds
    @IntoMap
    @LazyClassKey(StudentProgressViewModel.class)
    public abstract ViewModel binds(StudentProgressViewModel viewModel);
  }
}
