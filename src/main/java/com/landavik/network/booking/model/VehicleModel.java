/*
 * Gson target for one vehicle entry of a vehicles reply.
 */
package com.landavik.network.booking.model;

import com.google.gson.annotations.SerializedName;

/**
 * One vehicle and its position.
 */
public class VehicleModel {
    @SerializedName("Id") public String id;

    /**
     * Boxed, so a reply without a position leaves it null instead of 0.
     */
    @SerializedName("Latitude") public Double latitude;

    @SerializedName("Longitude") public Double longitude;
}
