/*
 * Supplies AssessmentRepository objects to Dagger: get resolves an ApiClient through the stored
 * provider and hands it to newInstance, which calls the constructor directly.
 */
package app.pfc.data.repository;

import app.pfc.data.remote.ApiClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssessmentRepository_Factory implements Factory<AssessmentRepository> {
  private final Provider<ApiClient> apiProvider;

  public AssessmentRepository_Factory(Provider<ApiClient> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public AssessmentRepository get() {
    // The ApiClient is looked up at call time, not when the factory is built, and each call yields
    // a new repository.
    return newInstance(apiProvider.get());
  }

  public static AssessmentRepository_Factory create(Provider<ApiClient> apiProvider) {
    return new AssessmentRepository_Factory(apiProvider);
  }

  public static AssessmentRepository newInstance(ApiClient api) {
    return new AssessmentRepository(api);
  }
}
