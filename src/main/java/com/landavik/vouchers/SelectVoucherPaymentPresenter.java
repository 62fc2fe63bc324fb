/*
 * Loads the user's payments, keeps only the usable ones, and tells the view how many there are so
 * it can set up its buttons. init must be called with a view to start the load; until then the
 * view is a placeholder that does nothing. Each finished load ends in one view callback, and an
 * error is reported as no payment.
 */
package com.landavik.vouchers;

import com.landavik.error.Inform;
import com.landavik.payment.Payment;
import com.landavik.payment.PaymentUseCase;
import com.landavik.payment.model.PaymentDisplayModel;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SelectVoucherPaymentPresenter {
    /**
     * Placeholder that receives the callbacks before init sets the real view.
     */
    private static final View EMPTY_VIEW_INSTANCE = new View() {
        @Override
        public void multiplePaymentsAvailable() {

        }

        @Override
        public void twoPaymentsAvailable(List<Payment> payments) {

        }

        @Override
        public void singlePaymentAvailable(Payment payment) {

        }

        @Override
        public void noPaymentAvailable() {

        }
    };
    private PaymentUseCase paymentUseCase;
    private View view = EMPTY_VIEW_INSTANCE;

    @Inject
    public SelectVoucherPaymentPresenter(PaymentUseCase paymentUseCase) {
        this.paymentUseCase = paymentUseCase;
    }

    public void init(View view) {
        this.view = view;
        setupDialogButtons();
    }

    /**
     * No scheduler is applied, so the view callbacks run on whichever thread getPaymentsSingle
     * emits on. Counts above two all go to multiplePaymentsAvailable; for example, three valid
     * payments give the view no list at all.
     */
    private void setupDialogButtons() {
        getValidPayments()
                .subscribe(payments -> {
                    switch (payments.size()) {
                        case 0:
                            view.noPaymentAvailable();
                            break;
                        case 1:
                            view.singlePaymentAvailable(payments.get(0));
                            break;
                        case 2:
                            view.twoPaymentsAvailable(payments);
                            break;
                        default:
                            view.multiplePaymentsAvailable();
                            break;
                    }
                }, throwable -> {
                    // A failed load is shown the same way as an empty one.
                    Inform.ignoreError(throwable);
                    view.noPaymentAvailable();
                });
    }

    private Single<List<Payment>> getValidPayments() {
        return paymentUseCase
                .getPaymentsSingle()
                .map(payments -> {
                    // The new list keeps the valid payments in their original order.
                    List<Payment> validPayments = new ArrayList<>();
                    for (Payment payment : payments) {
                        PaymentDisplayModel paymentDisplayModel = new PaymentDisplayModel(payment);
                        // Only non-expired Braintree payments qualify
                        if (payment.isBrainTreePayment() && !paymentDisplayModel.isExpired()) {
                            validPayments.add(payment);
                        }
                    }
                    return validPayments;
                });
    }

    public interface View {
        void multiplePaymentsAvailable();

        void twoPaymentsAvailable(List<Payment> payments);

        void singlePaymentAvailable(Payment payment);

        void noPaymentAvailable();
    }
}
