/*
 * One product option of a booking, with its id and price.
 */
package com.landavik.network.booking.model;

import com.google.gson.annotations.SerializedName;

public class OrderOption {
    @SerializedName("Id") public String id;

    @SerializedName("Price") public double price;
}
