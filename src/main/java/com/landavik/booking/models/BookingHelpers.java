package com.landavik.booking.models;

import com.landavik.booking.trip.TripStatus;

/**
 * Booking status groups, as the status strings stored bookings are queried by.
 */
public final class BookingHelpers {

    private BookingHelpers() {
    }

    public static String[] activeStatuses() {
        return TripStatus.activeStatusesAsStrings();
    }

    public static String[] completedStatuses() {
        // A new array on every call, so callers may change it.
        return new String[]{TripStatus.Completed.name()};
    }
}
