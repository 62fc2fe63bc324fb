package com.landavik.payment;

import com.landavik.api.entity.PaymentType;

import java.util.Objects;

/**
 * A payment method of the user.
 */
public class Payment {

    private static final String BRAINTREE_PROVIDER = "braintree";

    private final PaymentType paymentType;

    public Payment(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    /**
     * False for a card handled by Braintree.
     */
    public boolean isNotBrainTreePayment() {
        return !BRAINTREE_PROVIDER.equalsIgnoreCase(paymentType.getExternalProvider());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Payment && Objects.equals(paymentType, ((Payment) o).paymentType);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(paymentType);
    }
}
