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

    /**
     * The kind of payment method, e.g. "external" for a card held by an external provider.
     */
    public String getType() {
        return paymentType.getType();
    }

    /**
     * For an external payment, the brand of the card or account (e.g. "paypal").
     */
    public String getBrand() {
        return paymentType.getBrand();
    }

    /**
     * False for a card handled by Braintree.
     */
    public boolean isNotBrainTreePayment() {
        return !BRAINTREE_PROVIDER.equalsIgnoreCase(paymentType.getExternalProvider());
    }
}
