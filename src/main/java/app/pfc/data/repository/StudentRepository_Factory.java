/*
 * Supplies StudentRepository objects for Dagger: get takes an ApiClient from the provider and
 * passes it to newInstance, which runs the constructor.
 */
package app.pfc.data.repository;

import app.pfc.data.remote.ApiClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StudentRepository_Factory implements Factory<StudentRepository> {
  private final Provider<ApiClient> apiProvider;

  public StudentRepository_Factory(Provider<ApiClient> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public StudentRepository get() {
    // No instance is cached here, so each call creates a separate StudentRepository.
    return newInstance(apiProvider.get());
  }

  public static StudentRepository_Factory create(Provider<ApiClient> apiProvider) {
    return new StudentRepository_Factory(apiProvider);
  }

  public static StudentRepository newInstance(ApiClient api) {
    return new StudentRepository(api);
  }
}
