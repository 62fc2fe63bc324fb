/*
 * Serializes a position-only trip address whose type is fixed to "gps".
 */
package com.landavik.network.booking.model;

import com.google.gson.annotations.SerializedName;

/**
 * Address given by its position only, optionally naming the place chosen there.
 */
public class TripAddressGps implements TripAddress {

    /**
     * Set in the constructor instead of passed in, so every instance is sent as a GPS address.
     */
    @SerializedName("Type")
    private final String type;

    @SerializedName("Latitude")
    private final double latitude;

    @SerializedName("Longitude")
    private final double longitude;

    @SerializedName("PlaceId")
    private final String placeId;

    /**
     * Without a place id the field stays null.
     */
    public TripAddressGps(double latitude, double longitude) {
        this(latitude, longitude, null);
    }

    public TripAddressGps(double latitude, double longitude, String placeId) {
        this.type = "gps";
        this.latitude = latitude;
        this.longitude = longitude;
        this.placeId = placeId;
    }
}
