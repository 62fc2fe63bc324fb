package com.landavik.booking;

import javax.annotation.Nullable;

/**
 * A booking refused because of its payment.
 */
public class PaymentBookingError extends BookingError {

    /**
     * Adds nothing to BookingError; the subclass alone marks a payment refusal.
     */
    public PaymentBookingError(Type type) {
        super(type);
    }

    public PaymentBookingError(Type type, @Nullable String message) {
        super(type, message);
    }
}
