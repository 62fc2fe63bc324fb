/*
 * Holds a trip's pickup, destination and via locations as an immutable TripRoute, made through
 * create() and compared by all three points.
 */
package com.landavik.booking;

import com.landavik.booking.trip.TripRoute;
import com.landavik.models.address.StreetLocation;

import java.util.Objects;

/**
 * A trip's three points.
 */
public final class ImmutableTripRoute implements TripRoute {

    private final StreetLocation from;
    private final StreetLocation to;
    /**
     * None of the three points is checked for null; Objects.equals and Objects.hash below accept
     * null in any of them.
     */
    private final StreetLocation via;

    private ImmutableTripRoute(StreetLocation from, StreetLocation to, StreetLocation via) {
        this.from = from;
        this.to = to;
        this.via = via;
    }

    /**
     * Builds through the private constructor without validation; PartialBookingTrip's builder
     * default passes StreetLocation.EMPTY for all three points instead of null.
     */
    public static ImmutableTripRoute create(StreetLocation from, StreetLocation to, StreetLocation via) {
        return new ImmutableTripRoute(from, to, via);
    }

    @Override
    public StreetLocation getFrom() {
        return from;
    }

    @Override
    public StreetLocation getTo() {
        return to;
    }

    @Override
    public StreetLocation getVia() {
        return via;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImmutableTripRoute)) {
            return false;
        }
        final ImmutableTripRoute that = (ImmutableTripRoute) o;
        return Objects.equals(from, that.from) && Objects.equals(to, that.to) && Objects.equals(via, that.via);
    }

    @Override
    public int hashCode() {
        return Objects.hash(from, to, via);
    }
}
