package app.pfc.di;

import app.pfc.data.repository.AiRepository;
import app.pfc.ui.feature.ai.AiGateway;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LiveGatewayModules_ProvideAiGatewayFactory implements Factory<AiGateway> {
  private final Provider<AiRepository> repositoryProvider;

  public LiveGatewayModules_ProvideAiGatewayFactory(Provider<AiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AiGateway get() {
    // A repository is requested from the provider on every call, so gateway sharing follows that
    // provider.
    return provideAiGateway(repositoryProvider.get());
  }

  public static LiveGatewayModules_ProvideAiGatewayFactory create(
      Provider<AiRepository> repositoryProvider) {
    return new LiveGatewayModules_ProvideAiGatewayFactory(repositoryProvider);
  }

  public static AiGateway provideAiGateway(AiRepository repository) {
    // LiveGatewayModules is reached through its single INSTANCE; a null result throws here rather
    // than later at the point of use.
    return Preconditions.checkNotNullFromProvides(LiveGatewayModules.INSTANCE.provideAiGateway(repository));
  }
}
