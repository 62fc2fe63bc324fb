package com.landavik.booking.models;

import com.landavik.booking.trip.TripId;
import com.landavik.network.CoordinateModel;

import java.util.List;

/**
 * The route a booked trip's vehicle drives, as a line of coordinates.
 */
public class TripPolyline {

    private final TripId tripId;
    private final List<CoordinateModel> coordinates;

    /**
     * Keeps the given list itself, not a copy. tripId tells which booking the line belongs to.
     */
    public TripPolyline(TripId tripId, List<CoordinateModel> coordinates) {
        this.tripId = tripId;
        this.coordinates = coordinates;
    }

    public TripId getTripId() {
        return tripId;
    }

    public List<CoordinateModel> getCoordinates() {
        return coordinates;
    }
}
