package com.landavik.network.booking.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Vehicles near a location and, when asked for, the estimated time until one can pick up there
 * (-1 when unknown).
 */
public class VehiclesResponseModel {
    /**
     * Boxed, so this is null when the response leaves the key out, and -1 when the time is
     * unknown.
     */
    @SerializedName("EstimatedPickupInSeconds") public Integer estimatedPickupInSeconds;

    @SerializedName("Vehicles") public List<VehicleModel> vehicles;
}
