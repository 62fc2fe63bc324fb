package com.landavik.content.booking;

import com.landavik.api.entity.Address;
import com.landavik.network.ClientApi;
import com.landavik.network.FavoriteAddress;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The user's favourite addresses, fetched once from the server and kept.
 */
@Singleton
public class SearchUseCase {

    private final ClientApi clientApi;
    private final BehaviorSubject<List<FavoriteAddress>> favorites = BehaviorSubject.create();

    @Inject
    public SearchUseCase(ClientApi clientApi) {
        this.clientApi = clientApi;
    }

    /**
     * The favourites (fetched on first use, an error if that fails), then each change.
     */
    public Flowable<List<FavoriteAddress>> favoriteAddressesStream() {
        // Deferred so the cached-or-fetch choice is made per subscriber. On a fetch, the subject
        // replays the list just pushed, so skip(1) drops that copy and each list reaches the
        // subscriber once.
        return Flowable.defer(() -> favorites.hasValue()
                ? favorites.toFlowable(BackpressureStrategy.LATEST)
                : clientApi.getFavorites()
                        .doOnSuccess(favorites::onNext)
                        .toFlowable()
                        .concatWith(favorites.skip(1).toFlowable(BackpressureStrategy.LATEST)));
    }

    /**
     * The favourites as last fetched or changed; empty before the first fetch.
     */
    public List<FavoriteAddress> getFavorites() {
        return favorites.hasValue() ? favorites.getValue() : Collections.emptyList();
    }

    /**
     * Fetches the favourites again and keeps them, so the stream emits them.
     */
    public Single<List<FavoriteAddress>> fetchFavorites() {
        // Each success replaces the kept list and reaches every open favourites stream.
        return clientApi.getFavorites().doOnSuccess(favorites::onNext);
    }

    /**
     * Saves the address as a favourite of this scope on the server, then adds the answer to the kept list.
     */
    public Completable addFavorite(Address address, FavoriteAddress.Scope scope) {
        return clientApi.addFavorite(address, scope)
                .doOnSuccess(added -> {
                    // Works on a copy, so a list already handed to subscribers is never changed.
                    // Before the first fetch the copy starts empty.
                    List<FavoriteAddress> list = new ArrayList<>(getFavorites());
                    list.add(added);
                    favorites.onNext(list);
                })
                .ignoreElement();
    }

    /**
     * Gives the favourite another scope on the server, then puts the answer in its place.
     */
    public Completable updateFavorite(FavoriteAddress favorite, FavoriteAddress.Scope scope) {
        return clientApi.updateFavorite(favorite, scope)
                .doOnSuccess(updated -> {
                    List<FavoriteAddress> list = new ArrayList<>(getFavorites());
                    // Replaces every entry with the answer's id. With no match, the unchanged list
                    // is still emitted.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).id().equals(updated.id())) {
                            list.set(i, updated);
                        }
                    }
                    favorites.onNext(list);
                })
                .ignoreElement();
    }

    /**
     * Removes the favourite on the server, then from the kept list.
     */
    public Completable removeFromFavorite(String id) {
        return clientApi.removeFavorite(id)
                .doOnComplete(() -> {
                    List<FavoriteAddress> list = new ArrayList<>(getFavorites());
                    // Walks from the end so that removing at i does not shift entries still to be
                    // checked. Every entry with this id is removed.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (list.get(i).id().equals(id)) {
                            list.remove(i);
                        }
                    }
                    favorites.onNext(list);
                });
    }
}
