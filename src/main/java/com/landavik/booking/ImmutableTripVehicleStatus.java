/*
 * Pairs a vehicle's coordinate with its estimated arrival in seconds as an immutable
 * TripVehicleStatus value, made through create() and compared by both fields.
 */
package com.landavik.booking;

import com.landavik.booking.trip.TripVehicleStatus;
import com.landavik.location.Coordinate;

/**
 * The position and arrival time of a trip's vehicle.
 */
public final class ImmutableTripVehicleStatus implements TripVehicleStatus {

    private final Coordinate coordinate;
    private final int etaSeconds;

    private ImmutableTripVehicleStatus(Coordinate coordinate, int etaSeconds) {
        this.coordinate = coordinate;
        this.etaSeconds = etaSeconds;
    }

    public static ImmutableTripVehicleStatus create(Coordinate coordinate, int etaSeconds) {
        return new ImmutableTripVehicleStatus(coordinate, etaSeconds);
    }

    @Override
    public Coordinate getCoordinate() {
        return coordinate;
    }

    @Override
    public int getEtaSeconds() {
        return etaSeconds;
    }

    @Override
    public boolean equals(Object o) {
        // Calls coordinate.equals directly, so a status needs a non-null coordinate; otherwise
        // this method and hashCode throw.
        return o instanceof ImmutableTripVehicleStatus
                && coordinate.equals(((ImmutableTripVehicleStatus) o).coordinate)
                && etaSeconds == ((ImmutableTripVehicleStatus) o).etaSeconds;
    }

    @Override
    public int hashCode() {
        // Combines the two fields as 31 times the coordinate's hash plus the eta; for example, a
        // coordinate hash of 10 and an eta of 120 give 430.
        return 31 * coordinate.hashCode() + etaSeconds;
    }
}
