package com.landavik.booking;

/**
 * The calculated price of a trip to book.
 */
public interface BookingPrice {

    /**
     * The order has no calculated price (yet); the confirmation card shows no price row for it.
     */
    BookingPrice NO_BOOKING_PRICE = new MutableBookingPrice(null, null, null, null, null, null, null, null);

    /**
     * Boxed, so it may be null, which is not the same as a zero amount.
     */
    Double getTotalAmount();

    String getCurrency();
}
