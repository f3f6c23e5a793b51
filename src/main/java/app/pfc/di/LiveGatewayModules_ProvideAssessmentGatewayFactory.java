package app.pfc.di;

import app.pfc.data.repository.AssessmentRepository;
import app.pfc.ui.feature.assessment.AssessmentGateway;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LiveGatewayModules_ProvideAssessmentGatewayFactory implements Factory<AssessmentGateway> {
  private final Provider<AssessmentRepository> repositoryProvider;

  public LiveGatewayModules_ProvideAssessmentGatewayFactory(
      Provider<AssessmentRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AssessmentGateway get() {
    return provideAssessmentGateway(repositoryProvider.get());
  }

  public static LiveGatewayModules_ProvideAssessmentGatewayFactory create(
      Provider<AssessmentRepository> repositoryProvider) {
    return new LiveGatewayModules_ProvideAssessmentGatewayFactory(repositoryProvider);
  }

  /**
   * Adapts the repository to the AssessmentGateway type through LiveGatewayModules.INSTANCE, so
   * consumers depend on the gateway only.
   */
  public static AssessmentGateway provideAssessmentGateway(AssessmentRepository repository) {
    // A null from the module method throws immediately, so callers of get() never receive a null
    // gateway.
    return Preconditions.checkNotNullFromProvides(LiveGatewayModules.INSTANCE.provideAssessmentGateway(repository));
  }
}
