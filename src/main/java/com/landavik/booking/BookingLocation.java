/*
 * Wraps a street location with the role it plays in a booking, created only through create or
 * taken from NONE. The street name and city are read straight from the wrapped location's title
 * and subtitle.
 */
package com.landavik.booking;

import java.util.Arrays;
import java.util.List;

import com.landavik.models.address.StreetLocation;

/**
 * A point of a booking and which point it is.
 */
public final class BookingLocation {

    public enum Type {
        FROM, TO, VIA, NO_TYPE;

        /**
         * The types of real locations, without NO_TYPE.
         */
        public static List<Type> list() {
            // Gives FROM, VIA, TO in that order, leaving out NO_TYPE; the list is fixed-size, so
            // add or remove throws.
            return Arrays.asList(FROM, VIA, TO);
        }
    }

    /**
     * No location.
     */
    public static final BookingLocation NONE = new BookingLocation(Type.NO_TYPE, StreetLocation.EMPTY);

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

    public String getStreetName() {
        return location.getTitle();
    }

    public String getCity() {
        return location.getSubtitle();
    }
}
