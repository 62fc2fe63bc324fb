package com.landavik.booking;

import com.landavik.user.ClientConfigEntity;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

/**
 * The client configuration the backend gives the app.
 */
public interface ClientConfigUseCase {

    /**
     * Fetches the config from the API and stores it.
     */
    Single<ClientConfigEntity> fetchClientConfigRemote();

    /**
     * Removes the stored config; afterwards getClientConfig completes empty and
     * requireClientConfig throws until another fetch stores one.
     */
    Completable removeClientConfig();

    /**
     * The current config, waiting for it briefly; throws when there is none.
     */
    ClientConfigEntity requireClientConfig();

    /**
     * The current config, or empty when none has been stored.
     */
    Maybe<ClientConfigEntity> getClientConfig();
}
