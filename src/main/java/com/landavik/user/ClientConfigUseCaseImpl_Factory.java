/*
 * Builds ClientConfigUseCaseImpl instances for Dagger from two providers, one for the Realm-backed
 * repository and one for ClientApi.
 */
package com.landavik.user;

import com.landavik.booking.repository.RealmClientConfigRepository;
import com.landavik.network.ClientApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientConfigUseCaseImpl_Factory implements Factory<ClientConfigUseCaseImpl> {
  private final Provider<RealmClientConfigRepository> clientConfigRepositoryProvider;

  private final Provider<ClientApi> clientApiProvider;

  public ClientConfigUseCaseImpl_Factory(
      Provider<RealmClientConfigRepository> clientConfigRepositoryProvider,
      Provider<ClientApi> clientApiProvider) {
    this.clientConfigRepositoryProvider = clientConfigRepositoryProvider;
    this.clientApiProvider = clientApiProvider;
  }

  @Override
  public ClientConfigUseCaseImpl get() {
    // Asks both providers on every call and constructs a new instance each time, and this factory
    // caches nothing itself.
    return newInstance(clientConfigRepositoryProvider.get(), clientApiProvider.get());
  }

  public static ClientConfigUseCaseImpl_Factory create(
      Provider<RealmClientConfigRepository> clientConfigRepositoryProvider,
      Provider<ClientApi> clientApiProvider) {
    return new ClientConfigUseCaseImpl_Factory(clientConfigRepositoryProvider, clientApiProvider);
  }

  /**
   * Skips the providers and calls the injected constructor directly, which seeds the cache from
   * the repository at once.
   */
  public static ClientConfigUseCaseImpl newInstance(
      RealmClientConfigRepository clientConfigRepository, ClientApi clientApi) {
    return new ClientConfigUseCaseImpl(clientConfigRepository, clientApi);
  }
}
