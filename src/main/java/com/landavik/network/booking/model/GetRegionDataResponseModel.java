package com.landavik.network.booking.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * GET regiondata: the fleets that serve a position, and a message when booking there is limited.
 */
public class GetRegionDataResponseModel {

    @SerializedName("Fleets") public List<FleetModel> fleets;

    /**
     * Null when the reply carries no message.
     */
    @SerializedName("Message") public MessageModel message;

    public static class FleetModel {
        @SerializedName("Id") public String id;
        /**
         * The attributes come as plain strings, unchecked here.
         */
        @SerializedName("OrderAttributes") public List<String> orderAttributes;
    }

    public static class MessageModel {
        @SerializedName("Title") public String title;
        @SerializedName("Body") public String body;
        /**
         * endTime is the raw string as sent.
         */
        @SerializedName("EndTime") public String endTime;
    }
}
