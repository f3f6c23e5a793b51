/*
 * Supplies StudentProgressViewModel objects: get asks the stored provider for a SessionRepository
 * and passes it through newInstance to the view model's constructor.
 */
package app.pfc.ui.screens;

import app.pfc.data.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StudentProgressViewModel_Factory implements Factory<StudentProgressViewModel> {
  private final Provider<SessionRepository> repositoryProvider;

  public StudentProgressViewModel_Factory(Provider<SessionRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public StudentProgressViewModel get() {
    // Each call resolves the provider again and returns a new view model; this factory keeps no
    // instance.
    return newInstance(repositoryProvider.get());
  }

  public static StudentProgressViewModel_Factory create(
      Provider<SessionRepository> repositoryProvider) {
    return new StudentProgressViewModel_Factory(repositoryProvider);
  }

  public static StudentProgressViewModel newInstance(SessionRepository repository) {
    return new StudentProgressViewModel(repository);
  }
}
