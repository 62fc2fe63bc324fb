/*
 * Keeps a voucher list screen in step with the voucher store. init attaches a View, subscribes to
 * the voucher stream and asks for a fresh fetch; stop detaches the View and cancels both. Each
 * list the stream emits is stored in availableVouchers and passed to the View on the main thread.
 * Fetch results are not read here, so the stream is the only path by which the stored list
 * changes. Taps and add-code results come in from the screen and its add-voucher dialog and go
 * back out as View calls. Before init and after stop the View is a do-nothing object, so late
 * callbacks are dropped.
 */
package com.landavik.vouchers;

import com.landavik.booking.form.FORM;
import com.landavik.error.Inform;
import com.landavik.payment.PaymentsProvider;
import com.landavik.user.UserUseCase;
import com.landavik.vouchers.dialogs.AddVoucherDialog;
import com.landavik.vouchers.usecase.VoucherUseCase;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class VoucherPresenter implements AddVoucherDialog.Delegate {

    /**
     * Null object held whenever no real View is attached, so calls made before init or after stop
     * need no null check.
     */
    private static final View EMPTY_VIEW_INSTANCE = new View() {
        @Override
        public void showVouchers(List<Voucher> vouchers) {

        }

        @Override
        public void showAddVoucherDialog() {

        }

        @Override
        public void onAddVoucherSuccess(Voucher voucher) {

        }

        @Override
        public void onVoucherClicked(Voucher voucher) {
            // do nothing
        }
    };

    public interface View {

        void showVouchers(List<Voucher> vouchers);
        void showAddVoucherDialog();
        void onAddVoucherSuccess(Voucher voucher);
        void onVoucherClicked(Voucher voucher);
    }

    @Inject VoucherUseCase voucherUseCase;
    @Inject UserUseCase userUseCase;
    @Inject PaymentsProvider paymentsProvider;

    private View view = EMPTY_VIEW_INSTANCE;
    private List<Voucher> availableVouchers = new ArrayList<>();
    /**
     * Both start out already disposed, so stop does no harm even if init was never called.
     */
    private Disposable voucherStreamDisposable = Disposables.disposed();
    private Disposable updateVouchersDisposable = Disposables.disposed();

    @Inject
    public VoucherPresenter() {
        // needed to Inject object of this class through dagger2
    }

    public void init(View view) {
        this.view = view;
        fetchVoucherStream();
        updateVouchers();
    }

    private void fetchVoucherStream() {
        voucherStreamDisposable = voucherUseCase.getVoucherStream()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(availableVouchers -> {
                // The lambda parameter shadows the field, hence this.; the View is handed this
                // same list object, so anything the View adds to it is also counted by the size
                // check in onAddCodeSuccess.
                this.availableVouchers = availableVouchers;
                view.showVouchers(availableVouchers);
            }, Inform::assertNeverError);
    }

    public void updateVouchers() {
        updateVouchersDisposable = voucherUseCase.fetchVouchers()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Inform::noOp, Inform::ignoreError);
    }

    public void onClickAddVoucher() {
        view.showAddVoucherDialog();
    }

    public void stop() {
        view = EMPTY_VIEW_INSTANCE;
        voucherStreamDisposable.dispose();
        updateVouchersDisposable.dispose();
    }

    public void didSelectVoucher(Voucher voucher) {
        view.onVoucherClicked(voucher);
    }

    @Override
    public void onAddCodeSuccess(Voucher voucher) {
        // The new voucher is stored before this answer, held for at least a second, so the stream
        // may already list it alone.
        if (availableVouchers.size() == 0 || availableVouchers.size() == 1 && availableVouchers.get(0).getId().equals(voucher.getId())) {
            // Reached when the list was empty, or held one voucher whose id matches the new one
            // (&& binds tighter than ||); with [A] stored and A added it passes, with [A, B]
            // nothing is forwarded.
            view.onAddVoucherSuccess(voucher);
        }
    }

    /**
     * Reads the payment currently selected in the shared FORM instance rather than any state of
     * this presenter.
     */
    public boolean isPaymentMethodNotSupported() {
         return FORM.instance().getSelectedPayment().isNotBrainTreePayment();
    }
}
