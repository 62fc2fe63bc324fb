package com.landavik.booking.form;

import com.landavik.booking.BookingLocation;
import com.landavik.booking.BookingTime;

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

    private FORM() {
    }
}
