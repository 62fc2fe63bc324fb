package com.landavik.content.booking;

/**
 * How the route of a directions request is travelled; the name is sent as TravelMode.
 */
public enum BookingDirectionsTravelMode {
    /**
     * Renaming a constant changes the TravelMode value sent.
     */
    DRIVING, WALKING
}
