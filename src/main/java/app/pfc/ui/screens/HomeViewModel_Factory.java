/*
 * Supplies HomeViewModel objects from two providers, one for SessionRepository and one for
 * SyncRepository, resolving both on every get and passing them to the view model's constructor
 * through newInstance; create wraps providers in a factory, and newInstance builds from ready
 * values.
 */
package app.pfc.ui.screens;

import app.pfc.data.SessionRepository;
import app.pfc.data.repository.SyncRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<SessionRepository> repositoryProvider;

  private final Provider<SyncRepository> syncProvider;

  public HomeViewModel_Factory(Provider<SessionRepository> repositoryProvider,
      Provider<SyncRepository> syncProvider) {
    this.repositoryProvider = repositoryProvider;
    this.syncProvider = syncProvider;
  }

  @Override
  public HomeViewModel get() {
    // Arguments follow the constructor order: session repository first, then sync repository.
    return newInstance(repositoryProvider.get(), syncProvider.get());
  }

  public static HomeViewModel_Factory create(
      Provider<SessionRepository> repositoryProvider, Provider<SyncRepository> syncProvider) {
    return new HomeViewModel_Factory(repositoryProvider, syncProvider);
  }

  public static HomeViewModel newInstance(SessionRepository repository, SyncRepository sync) {
    return new HomeViewModel(repository, sync);
  }
}
