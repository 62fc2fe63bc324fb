package com.landavik.network.booking.model;

import com.landavik.booking.trip.TripId;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for a booking's confirmation to be emailed to the given address.
 */
public class BookingConfirmationQuery {
    @SerializedName("Email") private final String email;

    @SerializedName("TripId") private final String tripId;

    public BookingConfirmationQuery(String email, TripId tripId) {
        this.email = email;
        // Only the id string is sent, under "TripId"; tripId must not be null.
        this.tripId = tripId.getId();
    }
}
