package com.landavik.booking.trip;

import com.landavik.models.address.StreetLocation;

/**
 * The points of a trip; a point that is not set is StreetLocation.EMPTY.
 */
public interface TripRoute {

    StreetLocation getFrom();

    StreetLocation getTo();

    StreetLocation getVia();
}
