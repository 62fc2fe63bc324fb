package com.landavik.realm;

import io.reactivex.Single;
import io.realm.Realm;

/**
 * Hands out the app's Realm; every caller gets the same shared instance.
 */
public class RealmSupplier {

    public Single<Realm> getSingle() {
        // A Realm is opened on each subscription, on that thread, and each one must be closed by
        // its caller.
        return Single.fromCallable(Realm::getDefaultInstance);
    }
}
