package com.landavik.booking.trip;

import com.landavik.location.Coordinate;

/**
 * Where the trip's vehicle is and how many seconds until it arrives (-1 when unknown).
 */
public interface TripVehicleStatus {

    Coordinate getCoordinate();

    /**
     * Check for -1 before showing this as a time.
     */
    int getEtaSeconds();
}
