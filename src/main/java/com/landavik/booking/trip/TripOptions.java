package com.landavik.booking.trip;

import java.util.List;

/**
 * The car attributes a trip was ordered with.
 */
public interface TripOptions {

    List<TripAttribute> getAttributes();
}
