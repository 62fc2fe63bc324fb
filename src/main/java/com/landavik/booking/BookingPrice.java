package com.landavik.booking;

/**
 * The calculated price of a trip to book.
 */
public interface BookingPrice {

    Double getTotalAmount();

    String getCurrency();
}
