package com.landavik.payment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;

/**
 * The user's payment methods as last fetched, kept in memory for the screens that read them
 * without waiting for the server.
 */
@Singleton
public class PaymentsProvider {

    /**
     * Starting with an empty list means a subscriber gets a value at once, before any fetch, and
     * getValue never returns null.
     */
    private final BehaviorProcessor<List<Payment>> payments =
            BehaviorProcessor.createDefault(Collections.<Payment>emptyList());

    @Inject
    public PaymentsProvider() {
    }

    /**
     * The payment marked as default, or null when none is.
     */
    @Nullable
    public static Payment getDefaultPayment(List<Payment> payments) {
        for (Payment payment : payments) {
            if (payment.isDefault()) {
                return payment;
            }
        }
        return null;
    }

    public List<Payment> getCachedPayments() {
        return payments.getValue();
    }

    /**
     * The cached payment with this id, or null when there is none.
     */
    @Nullable
    public Payment getCachedPayment(@Nullable Integer id) {
        if (id == null) {
            return null;
        }
        for (Payment payment : getCachedPayments()) {
            // The id is unboxed for the comparison. A cached payment without an id has id -1, so a
            // lookup for -1 can match it.
            if (payment.getId() == id) {
                return payment;
            }
        }
        return null;
    }

    Flowable<List<Payment>> paymentsStream() {
        return payments;
    }

    void setPayments(List<Payment> newPayments) {
        // A read-only copy is stored, so later changes to the caller's list never reach
        // subscribers.
        payments.onNext(Collections.unmodifiableList(new ArrayList<>(newPayments)));
    }
}
