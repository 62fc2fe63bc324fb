package com.landavik.booking.models;

import com.google.gson.annotations.SerializedName;

/**
 * The id of a newly created booking.
 */
public class TripIdModel {
    /**
     * Gson fills this from the JSON key "OrderId". The field can be renamed, but the key string
     * cannot.
     */
    @SerializedName("OrderId") public String orderId;
}
