package com.landavik.network;

import com.google.gson.annotations.SerializedName;

/**
 * A position as the API sends it, e.g. a point of a route or of a campaign area.
 */
public class CoordinateModel {

    /**
     * Primitive doubles: a position missing from the JSON reads as 0.0, not null.
     */
    @SerializedName("Latitude") private final double lat;
    @SerializedName("Longitude") private final double lon;

    public CoordinateModel(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
