package com.landavik.api.entity;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;

/**
 * The company (and its driver) that carries out a booked trip.
 */
public class DeliveryCompanyInformation {

    @Nullable
    @SerializedName("PhoneNumber")
    public String phoneNumber;

    @Nullable
    @SerializedName("Driver")
    public Driver driver;

    /**
     * The driver of the trip.
     */
    public static class Driver {

        /**
         * The driver's average rating from earlier trips, or null when there is none.
         */
        @Nullable
        @SerializedName("Rating")
        public Double rating;
    }
}
