/*
 * Builds SyncRepository objects from two injected parts: get reads the ApiClient and OutboxDao
 * providers and passes both to newInstance, which calls the constructor.
 */
package app.pfc.data.repository;

import app.pfc.data.local.OutboxDao;
import app.pfc.data.remote.ApiClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncRepository_Factory implements Factory<SyncRepository> {
  private final Provider<ApiClient> apiProvider;

  private final Provider<OutboxDao> outboxProvider;

  public SyncRepository_Factory(Provider<ApiClient> apiProvider,
      Provider<OutboxDao> outboxProvider) {
    this.apiProvider = apiProvider;
    this.outboxProvider = outboxProvider;
  }

  @Override
  public SyncRepository get() {
    // Both providers are read on every call, API client first and outbox DAO second, the same
    // order as the constructor's parameters.
    return newInstance(apiProvider.get(), outboxProvider.get());
  }

  public static SyncRepository_Factory create(Provider<ApiClient> apiProvider,
      Provider<OutboxDao> outboxProvider) {
    return new SyncRepository_Factory(apiProvider, outboxProvider);
  }

  public static SyncRepository newInstance(ApiClient api, OutboxDao outbox) {
    return new SyncRepository(api, outbox);
  }
}
