package com.landavik.payment;

import com.landavik.api.entity.PaymentType;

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
}
