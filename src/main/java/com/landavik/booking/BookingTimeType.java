package com.landavik.booking;

/**
 * Whether a booking's time is when to be picked up, when to arrive, or now.
 */
public enum BookingTimeType {
    /**
     * Renaming a constant changes its name() and valueOf() text.
     */
    Pickup, Arrival, Now
}
