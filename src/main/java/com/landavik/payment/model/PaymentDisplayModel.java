package com.landavik.payment.model;

import com.landavik.payment.Payment;

import javax.annotation.Nullable;

/**
 * How a payment method is shown and used in a booking.
 */
public class PaymentDisplayModel {

    @Nullable private final Payment payment;

    public PaymentDisplayModel(@Nullable Payment payment) {
        this.payment = payment;
    }

    /**
     * A Braintree card needs the device data Braintree checks for fraud.
     */
    public boolean requiresAntiFraudData() {
        return payment != null && !payment.isNotBrainTreePayment();
    }
}
