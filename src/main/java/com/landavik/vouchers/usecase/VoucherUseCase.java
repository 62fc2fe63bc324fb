package com.landavik.vouchers.usecase;

import com.landavik.vouchers.Voucher;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

/**
 * Voucher operations that combine the API with local storage. Reads come from the repository, and
 * misses or refreshes fall back to the API.
 */
public interface VoucherUseCase {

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
     * Gets a {@link Voucher} based on the {@link Voucher#getId()}.
     * If the voucher is not in the DB then it will trigger a fetch and emit request.
     * Errors and Completion will be propagated if the fetch and emit request is performed.
     * This {@link Maybe} doesn't emit updates when the {@link Voucher} data changes.
     * It will call onComplete when there is no voucher matching the id.
     */
    Maybe<Voucher> getVoucher(String id);

    /**
     * Removes the voucher from local storage only; this interface gives it no API call.
     */
    Completable deleteVoucher(Voucher voucher);

    /**
     * Fetches the vouchers from the API and replaces the stored vouchers with them via
     * {@link com.landavik.vouchers.repositoty.VoucherRepository#replaceAllVouchersWith(List)}.
     */
    Completable fetchVouchers();

    /**
     * Sends the provided voucher code to the API, which returns a Voucher.
     * It then adds the voucher to the {@link com.landavik.vouchers.repositoty.VoucherRepository}.
     */
    Single<Voucher> addVoucherCode(String voucherCode);
}
