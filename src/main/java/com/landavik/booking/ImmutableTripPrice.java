/*
 * Holds a trip's price as an immutable TripPrice value: type, amount and currency, plus base,
 * discount and fee parts that the short constructor sets to 0. Equality and hashing cover all six
 * fields.
 */
package com.landavik.booking;

import com.landavik.booking.trip.TripPrice;

import java.util.Objects;

/**
 * A trip's price; parts that are not known are 0.
 */
public final class ImmutableTripPrice implements TripPrice {

    private final String priceType;
    /**
     * Boxed, so the amount can be null when none is known, as in the empty default price
     * PartialBookingTrip's builder uses.
     */
    private final Double price;
    private final String currency;
    private final double basePriceExcludingProduct;
    private final double discountAmount;
    private final double feeAmount;

    public ImmutableTripPrice(String priceType, Double price, String currency) {
        // Short form: the three breakdown parts become 0, so ("x", 250.0, "EUR") equals the
        // six-argument form called with 0, 0, 0.
        this(priceType, price, currency, 0, 0, 0);
    }

    public ImmutableTripPrice(String priceType, Double price, String currency, double basePriceExcludingProduct,
                              double discountAmount, double feeAmount) {
        this.priceType = priceType;
        this.price = price;
        this.currency = currency;
        this.basePriceExcludingProduct = basePriceExcludingProduct;
        this.discountAmount = discountAmount;
        this.feeAmount = feeAmount;
    }

    @Override
    public String getPriceType() {
        return priceType;
    }

    @Override
    public Double getPrice() {
        return price;
    }

    @Override
    public String getCurrency() {
        return currency;
    }

    @Override
    public double getBasePriceExcludingProduct() {
        return basePriceExcludingProduct;
    }

    @Override
    public double getDiscountAmount() {
        return discountAmount;
    }

    @Override
    public double getFeeAmount() {
        return feeAmount;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImmutableTripPrice)) {
            return false;
        }
        final ImmutableTripPrice that = (ImmutableTripPrice) o;
        // The nullable fields go through Objects.equals, so two null prices match; the primitive
        // parts are compared exactly with ==.
        return Objects.equals(priceType, that.priceType) && Objects.equals(price, that.price)
                && Objects.equals(currency, that.currency)
                && basePriceExcludingProduct == that.basePriceExcludingProduct
                && discountAmount == that.discountAmount && feeAmount == that.feeAmount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(priceType, price, currency, basePriceExcludingProduct, discountAmount, feeAmount);
    }
}
