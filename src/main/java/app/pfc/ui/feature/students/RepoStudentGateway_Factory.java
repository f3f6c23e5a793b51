/*
 * Supplies RepoStudentGateway objects to the dependency graph: get asks the stored provider for a
 * StudentRepository and hands it to newInstance, which calls the gateway's constructor.
 */
package app.pfc.ui.feature.students;

import app.pfc.data.repository.StudentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepoStudentGateway_Factory implements Factory<RepoStudentGateway> {
  private final Provider<StudentRepository> repositoryProvider;

  public RepoStudentGateway_Factory(Provider<StudentRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RepoStudentGateway get() {
    // Every call resolves the provider again and builds a separate gateway, so this factory caches
    // nothing itself.
    return newInstance(repositoryProvider.get());
  }

  public static RepoStudentGateway_Factory create(
      Provider<StudentRepository> repositoryProvider) {
    return new RepoStudentGateway_Factory(repositoryProvider);
  }

  public static RepoStudentGateway newInstance(StudentRepository repository) {
    return new RepoStudentGateway(repository);
  }
}
