package com.landavik.content.booking.dialog;

import com.landavik.booking.trip.TripRoute;

/**
 * The trip the user chose to book from an earlier one: its route.
 */
public class BookTripDescription {

    /**
     * Public and final; set once in the constructor and never changed.
     */
    public final TripRoute tripRoute;

    public BookTripDescription(TripRoute tripRoute) {
        this.tripRoute = tripRoute;
    }
}
