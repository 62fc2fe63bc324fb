package com.landavik.booking.form;

import com.landavik.booking.trip.TripId;
import com.landavik.booking.BookingLocation;
import com.landavik.booking.BookingOrder;
import com.landavik.booking.BookingTime;
import com.landavik.fleet.Fleets;
import com.landavik.user.CampainRegion;

import java.util.Collections;

import javax.annotation.Nullable;

/**
 * The booking form's state while the user edits it.
 */
public final class FORM {

    /**
     * The location being edited, which a trip calculation uses instead of the order's own.
     */
    public static BookingLocation currentBookingLocation;

    /**
     * The time being edited, which a trip calculation uses instead of the order's own.
     */
    public static BookingTime currentBookingTime;

    /**
     * The order being put together.
     */
    public static final BookingOrderBuilder builder = new BookingOrderBuilder();

    /**
     * Text the next address search starts with, e.g. the street at the pin.
     */
    @Nullable
    public static String prefilledSearchQuery;

    /**
     * The active happy-hour campaign the pickup is in, if any.
     */
    @Nullable
    public static CampainRegion happyHourCampaignRegion;

    /**
     * The booked trip being changed (its order put back in the form), or null for a new booking.
     */
    @Nullable
    public static TripId editedTripId;

    /**
     * The fleets serving the pickup.
     */
    public static Fleets fleets = Fleets.create(Collections.emptyList());

    /**
     * Never instantiated. All form state is static and shared by everything that uses the booking
     * form.
     */
    private FORM() {
    }

    public static BookingOrder instance() {
        // The same object as builder, only typed as BookingOrder, so changes made through builder
        // show up here.
        return builder;
    }

    /**
     * The pickup being edited, else the order's.
     */
    @Nullable
    public static BookingLocation getCurrentFromLocation() {
        // Only an edited pickup (type FROM) overrides the order's. An edited TO or VIA location
        // falls through to the order's pickup.
        if (currentBookingLocation != null && currentBookingLocation.getType() == BookingLocation.Type.FROM) {
            return currentBookingLocation;
        }
        return builder.getFromAddress();
    }

    public static void resetFleets() {
        // Sets fleets to a new empty Fleets, the same value it starts with.
        fleets = Fleets.create(Collections.emptyList());
    }
}
