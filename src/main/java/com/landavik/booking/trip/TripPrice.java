package com.landavik.booking.trip;

/**
 * The price of a trip: its type ("fixed" or "metered"), amount and currency, and its parts.
 */
public interface TripPrice {

    String getPriceType();

    /**
     * Boxed, so the amount can be missing, and unboxing it without a check throws.
     */
    Double getPrice();

    String getCurrency();

    double getBasePriceExcludingProduct();

    double getDiscountAmount();

    double getFeeAmount();
}
