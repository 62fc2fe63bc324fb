/*
 * Groups the product, sub-product and options of a booking, each an id with a price, under
 * BookingModel's Product key.
 */
package com.landavik.network.booking.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TripProduct {
    @SerializedName("Product") public OrderProduct product;

    @SerializedName("SubProduct") public OrderSubProduct subProduct;

    @SerializedName("Options") public List<OrderOption> options;
}
