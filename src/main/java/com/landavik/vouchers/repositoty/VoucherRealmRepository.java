/*
 * Stores vouchers in Realm and exposes them as RxJava types, converting between Voucher and
 * RealmVoucher. Every method first takes a Realm from the RealmSupplier's Single. Writes run in
 * doOnSuccess and then ignoreElement, so callers see only completion or an error. Reads map Realm
 * results to Voucher objects before emitting.
 */
package com.landavik.vouchers.repositoty;

import com.landavik.realm.RealmSupplier;
import com.landavik.vouchers.Voucher;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class VoucherRealmRepository implements VoucherRepository {

    private final RealmSupplier realmSupplier;

    public VoucherRealmRepository(RealmSupplier realmSupplier) {
        this.realmSupplier = realmSupplier;
    }

    @Override
    public Completable replaceAllVouchersWith(List<Voucher> vouchers) {
        return realmSupplier.getSingle()
                .doOnSuccess(realm -> {
                    final List<RealmVoucher> realmVouchers = new ArrayList<>();
                    for (Voucher voucher : vouchers) {
                        realmVouchers.add(new RealmVoucher(voucher));
                    }
                    // Delete and insert share one transaction, so no reader sees the table half
                    // replaced. An empty list leaves the store empty.
                    realm.executeTransaction(transactionRealm -> {
                        transactionRealm.delete(RealmVoucher.class);
                        transactionRealm.insert(realmVouchers);
                    });
                })
                .ignoreElement();
    }

    /**
     * Builds a Voucher list in the order the results iterate.
     */
    private static List<Voucher> toVouchers(RealmResults<RealmVoucher> realmVouchers) {
        final List<Voucher> vouchers = new ArrayList<>();
        for (RealmVoucher realmVoucher : realmVouchers) {
            vouchers.add(realmVoucher.toVoucher());
        }
        return vouchers;
    }

    @Override
    public Single<List<Voucher>> getVouchers() {
        // findAll runs once and its snapshot is converted, so later changes are never emitted.
        return realmSupplier.getSingle()
                .map(realm -> toVouchers(realm.where(RealmVoucher.class).findAll()));
    }

    @Override
    public Maybe<Voucher> getVoucher(String id) {
        return realmSupplier.getSingle()
                .flatMapMaybe(realm -> {
                    return Maybe.<RealmVoucher>create(emitter -> {
                        // findFirst yields null when no stored voucher has this id, and that
                        // completes the Maybe empty. The disposed check avoids emitting to a
                        // subscriber that has already gone.
                        final RealmVoucher voucher = realm.where(RealmVoucher.class).equalTo("id", id).findFirst();
                        if (emitter.isDisposed()) {
                            return;
                        }
                        if (voucher != null) {
                            emitter.onSuccess(voucher);
                        } else {
                            emitter.onComplete();
                        }
                    });
                })
                .map(realmVoucher -> realmVoucher.toVoucher());
    }

    @Override
    public Completable addVoucher(Voucher voucher) {
        return realmSupplier.getSingle()
                .doOnSuccess(realm -> {
                    realm.executeTransaction(transactionRealm -> {
                        // insertOrUpdate replaces any stored record sharing the new one's primary
                        // key.
                        transactionRealm.insertOrUpdate(new RealmVoucher(voucher));
                    });
                })
                .ignoreElement();
    }

    @Override
    public Flowable<List<Voucher>> getVoucherStream() {
        return realmSupplier.getSingle()
                .flatMapPublisher(realm -> {
                    // The async query emits once loaded and again after each change, and each
                    // emission is converted by toVouchers.
                    return realm.where(RealmVoucher.class)
                            .findAllAsync()
                            .asFlowable();
                })
                .map(realmVouchers -> toVouchers(realmVouchers));
    }

    @Override
    public Completable deleteVoucher(Voucher voucher) {
        return realmSupplier.getSingle()
                .doOnSuccess(realm -> {
                    realm.executeTransaction(transactionRealm -> {
                        // Matches on id rather than on the passed object. No match deletes nothing
                        // and still completes.
                        transactionRealm.where(RealmVoucher.class).equalTo("id", voucher.getId()).findAll().deleteAllFromRealm();
                    });
                }).ignoreElement();
    }
}
