package com.landavik.vouchers;

import com.landavik.util.RxExtKt;
import com.landavik.vouchers.usecase.VoucherUseCase;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Adds a voucher code and reports the outcome to the attached view, which tracks it.
 */
public class AddVoucherPresenter {

    /**
     * This no-op view replaces null, so callbacks arriving after detachView do nothing.
     */
    private static final View EMPTY_VIEW_INSTANCE = new View() {
        @Override
        public void onAddCodeSuccess(Voucher voucher) {

        }

        @Override
        public void onInvalidCode() {

        }
    };

    @Inject
    VoucherUseCase voucherUseCase;
    private View view = EMPTY_VIEW_INSTANCE;
    private Disposable addVoucherDisposable = Disposables.disposed();

    @Inject
    public AddVoucherPresenter() {
    }

    public void attachView(View view) {
        this.view = view;
    }

    @SuppressWarnings("WeakerAccess")
    public void detachView() {
        this.view = EMPTY_VIEW_INSTANCE;
        // Disposing cancels an in-flight request. The initial disposed instance makes this call
        // safe before any request starts.
        addVoucherDisposable.dispose();
    }

    /**
     * Each call cancels a request still running, so only the last code's answer is shown.
     */
    public void addVoucherCode(String code) {
        addVoucherDisposable.dispose();
        // Keep the request running for at least one second
        addVoucherDisposable = RxExtKt.minDelay(voucherUseCase.addVoucherCode(code), 1000L, TimeUnit.MILLISECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCodeResponse, this::onVoucherCodeFailed);
    }

    private void onVoucherCodeFailed(Throwable throwable) {
        view.onInvalidCode();
    }

    private void onCodeResponse(Voucher voucher) {
        view.onAddCodeSuccess(voucher);
    }

    public interface View {
        void onAddCodeSuccess(Voucher voucher);
        void onInvalidCode();
    }
}
