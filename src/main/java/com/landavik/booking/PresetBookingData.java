package com.landavik.booking;

import com.landavik.booking.models.TripProduct;
import com.landavik.location.Coordinate;

import java.io.Serializable;

import javax.annotation.Nullable;

/**
 * A trip handed to the booking flow ready-made (e.g. "book again"): its points, and optionally its
 * product and time.
 */
public interface PresetBookingData extends Serializable {

    Coordinate from();

    Coordinate to();

    @Nullable
    Coordinate via();

    @Nullable
    TripProduct product();

    @Nullable
    BookingTime bookingTime();
}
