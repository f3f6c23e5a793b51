package app.pfc.di;

import app.pfc.data.repository.StudentRepository;
import app.pfc.ui.feature.students.StudentGateway;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binds StudentGateway to whatever LiveGatewayModules builds from StudentRepository; consumers see
 * only the gateway type.
 */
public final class LiveGatewayModules_ProvideStudentGatewayFactory implements Factory<StudentGateway> {
  private final Provider<StudentRepository> repositoryProvider;

  public LiveGatewayModules_ProvideStudentGatewayFactory(
      Provider<StudentRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public StudentGateway get() {
    return provideStudentGateway(repositoryProvider.get());
  }

  public static LiveGatewayModules_ProvideStudentGatewayFactory create(
      Provider<StudentRepository> repositoryProvider) {
    return new LiveGatewayModules_ProvideStudentGatewayFactory(repositoryProvider);
  }

  public static StudentGateway provideStudentGateway(StudentRepository repository) {
    // A null from the module throws here, keeping the binding non-null.
    return Preconditions.checkNotNullFromProvides(LiveGatewayModules.INSTANCE.provideStudentGateway(repository));
  }
}
