/*
 * Supplies LoginViewModel objects for Dagger: get reads an AuthRepository and a TokenStore from
 * their providers and passes both to newInstance, which calls the constructor.
 */
package app.pfc.ui.auth;

import app.pfc.data.remote.TokenStore;
import app.pfc.data.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<AuthRepository> authProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  public LoginViewModel_Factory(Provider<AuthRepository> authProvider,
      Provider<TokenStore> tokenStoreProvider) {
    this.authProvider = authProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public LoginViewModel get() {
    // The view model gets a TokenStore of the same type ApiClient_Factory injects; whether both
    // receive one instance depends on how TokenStore is bound, not on this factory.
    return newInstance(authProvider.get(), tokenStoreProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<AuthRepository> authProvider,
      Provider<TokenStore> tokenStoreProvider) {
    return new LoginViewModel_Factory(authProvider, tokenStoreProvider);
  }

  public static LoginViewModel newInstance(AuthRepository auth, TokenStore tokenStore) {
    return new LoginViewModel(auth, tokenStore);
  }
}
