/*
 * The subset of trip data shared by list rows and full bookings; Booking extends this interface
 * and adds the remaining details.
 */
package com.landavik.booking.models;

import com.landavik.booking.TripContactInfo;
import com.landavik.booking.trip.TripId;
import com.landavik.booking.trip.TripPrice;
import com.landavik.booking.trip.TripRoute;
import com.landavik.booking.trip.TripStatus;

import javax.annotation.Nullable;

import org.joda.time.DateTime;

/**
 * A booked trip as booking lists show it.
 */
public interface PartialBooking {

    TripId id();

    TripStatus status();

    boolean canModify();

    boolean canCancel();

    /**
     * A boxed Boolean, so callers must handle null as well as true and false.
     */
    @Nullable
    Boolean canLeaveFeedback();

    @Nullable
    Integer rating();

    TripRoute route();

    @Nullable
    DateTime orderDate();

    @Nullable
    DateTime pickupTime();

    TripPrice price();

    TripContactInfo contactInfo();

    boolean isPreBooked();

    /**
     * Activity is decided by the status alone, so this answer changes whenever the status does.
     */
    default boolean isTripActive() {
        return status().isActive();
    }
}
