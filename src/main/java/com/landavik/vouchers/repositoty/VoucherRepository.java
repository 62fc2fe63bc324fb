package com.landavik.vouchers.repositoty;

import com.landavik.vouchers.Voucher;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

/**
 * Persistence contract for vouchers. Every write is a Completable and every read is reactive.
 */
public interface VoucherRepository {

    /**
     * Add a single {@link Voucher}.
     */
    Completable addVoucher(Voucher voucher);

    /**
     * Delete all existing vouchers in the Database and replace them with the list of provided
     * {@link Voucher}.
     */
    Completable replaceAllVouchersWith(List<Voucher> vouchers);

    /**
     * Gets a stream of user's {@link Voucher}. The returned Publisher will publish a
     * {@link java.util.List<Voucher>} once and emit updates when the data changes.
     */
    Flowable<List<Voucher>> getVoucherStream();

    /**
     * Gets a {@link List<Voucher>} of a user. This {@link Single} doesn't emit
     * updates when there are changes in the vouchers.
     */
    Single<List<Voucher>> getVouchers();

    /**
     * Gets a {@link Voucher} based on the {@link Voucher#getId()}. This {@link Maybe}
     * doesn't emit updates when the {@link Voucher} data changes.
     * It will call onComplete when there is no voucher matching the id.
     */
    Maybe<Voucher> getVoucher(String id);

    /**
     * Delete a single {@link Voucher}.
     */
    Completable deleteVoucher(Voucher voucher);
}
