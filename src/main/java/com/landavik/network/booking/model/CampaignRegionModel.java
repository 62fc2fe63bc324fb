package com.landavik.network.booking.model;

import com.landavik.network.CoordinateModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A campaign (happy hour) area from the client config: its fixed price, the hours it runs in its
 * time zone, and its polygon.
 */
public class CampaignRegionModel {
    @SerializedName("Id") public String id;

    @SerializedName("Price") public Price price;

    /**
     * Start and end hours are read in timeZone, not the device's zone.
     */
    @SerializedName("StartHour") public Integer startHour;

    @SerializedName("EndHour") public Integer endHour;

    @SerializedName("TimeZone") public String timeZone;

    /**
     * All fields are boxed or objects, so a missing key reads as null.
     */
    @SerializedName("Area") public List<CoordinateModel> area;

    /**
     * The campaign's price.
     */
    public static class Price {
        @SerializedName("Amount") public Double amount;

        @SerializedName("Currency") public String currency;
    }
}
