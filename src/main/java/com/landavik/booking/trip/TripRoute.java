package com.landavik.booking.trip;

import com.landavik.location.Coordinate;
import com.landavik.models.address.StreetLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * The points of a trip; a point that is not set is StreetLocation.EMPTY.
 */
public interface TripRoute {

    StreetLocation getFrom();

    StreetLocation getTo();

    StreetLocation getVia();

    default boolean hasFrom() {
        // Null and StreetLocation.EMPTY both count as a point that is not set.
        return getFrom() != null && !getFrom().equals(StreetLocation.EMPTY);
    }

    default boolean hasVia() {
        return getVia() != null && !getVia().equals(StreetLocation.EMPTY);
    }

    default boolean hasTo() {
        return getTo() != null && !getTo().equals(StreetLocation.EMPTY);
    }

    /**
     * The coordinates of the points that are set: from, via, to.
     */
    default List<Coordinate> toCoordinates() {
        // Example: with from and to set and no via, the list is [from, to]; with no point set it
        // is empty.
        List<Coordinate> coordinates = new ArrayList<>();
        if (hasFrom()) {
            coordinates.add(getFrom().getCoordinate());
        }
        if (hasVia()) {
            coordinates.add(getVia().getCoordinate());
        }
        if (hasTo()) {
            coordinates.add(getTo().getCoordinate());
        }
        return coordinates;
    }
}
