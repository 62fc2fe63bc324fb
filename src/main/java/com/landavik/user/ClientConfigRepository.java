/*
 * Declares the reactive storage contract for client configuration: save a network response, read
 * it back as an entity if present, and remove it.
 */
package com.landavik.user;

import com.landavik.network.models.ClientConfigResponseModel;

import io.reactivex.Completable;
import io.reactivex.Maybe;

public interface ClientConfigRepository {

    Completable setClientConfig(ClientConfigResponseModel clientConfigResponse);

    Maybe<ClientConfigEntity> getClientConfig();

    Completable removeClientConfig();
}
