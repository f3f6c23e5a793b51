/*
 * Builds ApiClient objects for Dagger: get reads a TokenStore from the held provider and passes it
 * to newInstance, which calls the constructor.
 */
package app.pfc.data.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiClient_Factory implements Factory<ApiClient> {
  private final Provider<TokenStore> tokenStoreProvider;

  public ApiClient_Factory(Provider<TokenStore> tokenStoreProvider) {
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public ApiClient get() {
    // Every call constructs a new ApiClient; any sharing of the TokenStore comes only from how its
    // provider is bound.
    return newInstance(tokenStoreProvider.get());
  }

  public static ApiClient_Factory create(Provider<TokenStore> tokenStoreProvider) {
    return new ApiClient_Factory(tokenStoreProvider);
  }

  public static ApiClient newInstance(TokenStore tokenStore) {
    return new ApiClient(tokenStore);
  }
}
