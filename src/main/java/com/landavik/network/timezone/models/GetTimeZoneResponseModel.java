package com.landavik.network.timezone.models;

import com.google.gson.annotations.SerializedName;

/**
 * The time zone at a location, as a tz database id such as "Europe/Stockholm".
 */
public class GetTimeZoneResponseModel {
    /**
     * This stays null when the response has no TimeZoneId key.
     */
    @SerializedName("TimeZoneId")
    public String timeZoneId;
}
