/*
 * Builds PrescriptionRepository objects for Dagger by pulling an ApiClient from the provider in
 * get and forwarding it to newInstance, which invokes the constructor.
 */
package app.pfc.data.repository;

import app.pfc.data.remote.ApiClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrescriptionRepository_Factory implements Factory<PrescriptionRepository> {
  private final Provider<ApiClient> apiProvider;

  public PrescriptionRepository_Factory(Provider<ApiClient> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public PrescriptionRepository get() {
    return newInstance(apiProvider.get());
  }

  public static PrescriptionRepository_Factory create(Provider<ApiClient> apiProvider) {
    return new PrescriptionRepository_Factory(apiProvider);
  }

  /**
   * Code that already holds an ApiClient can call this directly and skip the provider; the result
   * matches what get returns for that same client.
   */
  public static PrescriptionRepository newInstance(ApiClient api) {
    return new PrescriptionRepository(api);
  }
}
