package com.landavik.network.models;

import com.google.gson.annotations.SerializedName;

/**
 * One passenger count choice in the client config.
 */
public class PassengerOptionResponseModel {
    @SerializedName("Name")
    public String name;
    /**
     * Boxed, so this is null when the config leaves the count out, not 0.
     */
    @SerializedName("Value")
    public Integer value;
}
