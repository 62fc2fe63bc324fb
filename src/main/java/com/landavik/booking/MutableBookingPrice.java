/*
 * Keeps every part of a booking price as the API gives it, but exposes only the total and the
 * currency through BookingPrice.
 */
package com.landavik.booking;

/**
 * A booking price with all its parts, as calculated by the API.
 */
public class MutableBookingPrice implements BookingPrice {

    /**
     * All amounts are boxed Doubles stored as passed, so any of them may be null, and none is
     * recomputed from the others.
     */
    private Double baseAmount;
    private Double baseExcludingProduct;
    private Double totalAmount;
    private Double vatAmount;
    private Double vatPercentage;
    private Double discountAmount;
    private Double feeAmount;
    private String currency;

    public MutableBookingPrice(Double baseAmount, Double baseExcludingProduct, Double totalAmount,
                               Double vatAmount, Double vatPercentage, Double discountAmount,
                               Double feeAmount, String currency) {
        this.baseAmount = baseAmount;
        this.baseExcludingProduct = baseExcludingProduct;
        this.totalAmount = totalAmount;
        this.vatAmount = vatAmount;
        this.vatPercentage = vatPercentage;
        this.discountAmount = discountAmount;
        this.feeAmount = feeAmount;
        this.currency = currency;
    }

    @Override
    public Double getTotalAmount() {
        // Returned as stored; null if the API sent no total.
        return totalAmount;
    }

    @Override
    public String getCurrency() {
        return currency;
    }
}
