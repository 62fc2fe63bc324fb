package com.landavik.content.booking;

import com.landavik.network.ClientApi;
import com.landavik.network.FavoriteAddress;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subjects.BehaviorSubject;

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
        return Flowable.defer(() -> favorites.hasValue()
                ? favorites.toFlowable(BackpressureStrategy.LATEST)
                : clientApi.getFavorites()
                        .doOnSuccess(favorites::onNext)
                        .toFlowable()
                        .concatWith(favorites.skip(1).toFlowable(BackpressureStrategy.LATEST)));
    }
}
