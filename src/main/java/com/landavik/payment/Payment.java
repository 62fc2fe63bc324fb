package com.landavik.payment;

import com.landavik.api.entity.PaymentType;

import java.util.Objects;

/**
 * A payment method of the user.
 */
public class Payment {

    /**
     * The payment's external provider is compared to this ignoring case. Any other value, null
     * included, counts as not Braintree.
     */
    private static final String BRAINTREE_PROVIDER = "braintree";

    private final PaymentType paymentType;

    public Payment(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    /**
     * No payment method: id -1.
     */
    public Payment() {
        // The -1 is set on the PaymentType itself, so it also takes part in equals and hashCode.
        this(new PaymentType());
        paymentType.setId(-1);
    }

    public int getId() {
        // A missing id reads as -1, the same as no payment method.
        return paymentType.getId() == null ? -1 : paymentType.getId();
    }

    public void setId(int id) {
        paymentType.setId(id);
    }

    /**
     * The name the user gave the payment method, or null.
     */
    public String getLabel() {
        return paymentType.getDescription();
    }

    public boolean isDefault() {
        return paymentType.isDefault();
    }

    public boolean isExpired() {
        return paymentType.isExpired();
    }

    public boolean isBrainTreePayment() {
        return !isNotBrainTreePayment();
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

    @Override
    public boolean equals(Object o) {
        // Two payments are equal when their wrapped PaymentTypes are equal, so this relies on
        // PaymentType's own equals.
        return o instanceof Payment && Objects.equals(paymentType, ((Payment) o).paymentType);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(paymentType);
    }
}
