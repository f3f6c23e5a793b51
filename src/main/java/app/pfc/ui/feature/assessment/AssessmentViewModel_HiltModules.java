package app.pfc.ui.feature.assessment;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AssessmentViewModel_HiltModules {
  private AssessmentViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the view model into the ViewModel map, keyed by its class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AssessmentViewModel.class)
    public abstract ViewModel binds(AssessmentViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the key matters here; the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AssessmentViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
