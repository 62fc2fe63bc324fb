package com.landavik.payment.exceptions;

/**
 * A card that cannot be removed while bookings paid with it are active.
 */
public class CardHasActiveOrdersException extends RuntimeException {

    /**
     * Unchecked, so it can pass through Rx error paths without being declared.
     */
    public CardHasActiveOrdersException(String message) {
        super(message);
    }
}
