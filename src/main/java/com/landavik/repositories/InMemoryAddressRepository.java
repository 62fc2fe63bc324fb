/*
 * One shared list guarded by the instance lock; every method is synchronized, so threads never see
 * a half-changed list.
 */
package com.landavik.repositories;

import com.landavik.network.FavoriteAddress;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps the signed-in user's favourite addresses, as last fetched from the server, in memory.
 */
@Singleton
public class InMemoryAddressRepository implements AddressRepository {

    private final List<FavoriteAddress> favorites = new ArrayList<>();

    @Inject
    public InMemoryAddressRepository() {
    }

    public synchronized List<FavoriteAddress> getFavorites() {
        // A copy, so callers can iterate or change it without holding the lock or altering the
        // stored list.
        return new ArrayList<>(favorites);
    }

    public synchronized void setFavorites(List<FavoriteAddress> favorites) {
        // Clear and add run under one lock, so a reader sees either the old list or the new one.
        this.favorites.clear();
        this.favorites.addAll(favorites);
    }

    @Override
    public synchronized void removeAllFavorites() {
        favorites.clear();
    }
}
