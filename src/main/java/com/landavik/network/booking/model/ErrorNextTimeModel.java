package com.landavik.network.booking.model;

import com.google.gson.annotations.SerializedName;

/**
 * Error data of a refused trip that tells the earliest time the user may book again.
 */
public class ErrorNextTimeModel {
    /**
     * Kept as the raw string, null when the key is missing; parsing is left to the caller.
     */
    @SerializedName("NextPickupTime") private String nextPickupTime;

    public String getNextPickupTime() {
        return nextPickupTime;
    }
}
