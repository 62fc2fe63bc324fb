/*
 * Sends the same time, passenger, From/To/Via route and product fields as CreateBookingQuery,
 * without its contact, payment, voucher or expected-price fields.
 */
package com.landavik.network.booking.model;

import com.google.gson.annotations.SerializedName;

public class TripCalculationQuery {

    @SerializedName("PickupTime") public String pickupTime;

    @SerializedName("DestinationTime") public String destinationTime;

    @SerializedName("PassengersOption") public Integer passengersOption;

    @SerializedName("From") public TripAddress from;

    @SerializedName("To") public TripAddress to;

    @SerializedName("Via") public TripAddress via;

    @SerializedName("Product") public ProductRequestModel product;
}
