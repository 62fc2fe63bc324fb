package com.landavik.booking;

import com.landavik.models.address.StreetLocation;

/**
 * A point of a booking and which point it is.
 */
public final class BookingLocation {

    public enum Type {
        FROM, TO, VIA
    }

    private final Type type;
    private final StreetLocation location;

    private BookingLocation(Type type, StreetLocation location) {
        this.type = type;
        this.location = location;
    }

    public static BookingLocation create(Type type, StreetLocation location) {
        return new BookingLocation(type, location);
    }

    public Type getType() {
        return type;
    }

    public StreetLocation getLocation() {
        return location;
    }
}
