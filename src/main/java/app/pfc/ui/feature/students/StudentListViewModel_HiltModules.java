package app.pfc.ui.feature.students;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StudentListViewModel_HiltModules {
  private StudentListViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StudentListViewModel.class)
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
     * Pairs with KeyModule's entry; the two keys must name the same view model class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(StudentListViewModel.class)
    public abstract ViewModel binds(StudentListViewModel viewModel);
  }
}
