/*
 * Joins the remote ClientApi and the local VoucherRepository. Reads go straight to the repository.
 * Fetched vouchers and added codes come from the API, are turned into Voucher objects and are
 * written to the repository before the result is emitted. getVoucher falls back to a full fetch
 * when the id is not yet stored.
 */
package com.landavik.vouchers.usecase;

import com.landavik.network.ClientApi;
import com.landavik.util.DateUtil;
import com.landavik.vouchers.Voucher;
import com.landavik.vouchers.model.VoucherModel;
import com.landavik.vouchers.model.VoucherResponseModel;
import com.landavik.vouchers.repositoty.VoucherRepository;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class VoucherUseCaseImplementation implements VoucherUseCase {

    private ClientApi clientApi;
    private VoucherRepository voucherRepository;

    public VoucherUseCaseImplementation(final ClientApi clientApi,
                                        final VoucherRepository voucherRepository) {
        this.clientApi = clientApi;
        this.voucherRepository = voucherRepository;
    }

    @Override
    public Flowable<List<Voucher>> getVoucherStream() {
        return voucherRepository.getVoucherStream();
    }

    @Override
    public Single<List<Voucher>> getVouchers() {
        return voucherRepository.getVouchers();
    }

    @Override
    public Maybe<Voucher> getVoucher(final String id) {
        // An empty local lookup triggers a full fetch and store, then one retry. A still-missing
        // id completes empty, and fetch errors propagate. The fallback is subscribed only on the
        // empty path.
        return voucherRepository.getVoucher(id)
                .switchIfEmpty(fetchVouchers().andThen(voucherRepository.getVoucher(id)));
    }

    @Override
    public Completable fetchVouchers() {
        // Stored vouchers are replaced only after the whole response converts. An API or
        // conversion error leaves the repository unchanged.
        return clientApi.getVouchers()
                .flatMap(this::toVouchers)
                .flatMapCompletable(vouchers -> voucherRepository.replaceAllVouchersWith(vouchers));
    }

    @Override
    public Single<Voucher> addVoucherCode(final String voucherCode) {
        return clientApi.addVoucherCode(voucherCode)
                .map(voucherModel -> new Voucher(voucherModel.id,
                        voucherModel.value.amount,
                        voucherModel.value.currency,
                        DateUtil.createFromApi(voucherModel.dateString)))
                .flatMap(voucher -> {
                    // toSingleDefault emits the voucher only after the write completes.
                    return voucherRepository.addVoucher(voucher).toSingleDefault(voucher);
                });
    }

    @Override
    public Completable deleteVoucher(final Voucher voucher) {
        return voucherRepository.deleteVoucher(voucher);
    }

    /**
     * Each model becomes a Voucher with a double amount and a DateUtil-parsed date, kept in
     * response order.
     */
    private Single<List<Voucher>> toVouchers(VoucherResponseModel response) {
        List<Voucher> vouchers = new ArrayList<>();
        for (VoucherModel voucherModel : response.vouchers) {
            vouchers.add(new Voucher(voucherModel.id,
                    voucherModel.value.amount.doubleValue(),
                    voucherModel.value.currency,
                    DateUtil.createFromApi(voucherModel.dateString)));
        }
        return Single.just(vouchers);
    }
}
