package com.landavik.repositories;

/**
 * The addresses the app keeps on the device for the signed-in user, such as the favourites.
 */
public interface AddressRepository {

    /**
     * Forgets the user's favourite addresses, e.g. when another user signs in.
     */
    void removeAllFavorites();
}
