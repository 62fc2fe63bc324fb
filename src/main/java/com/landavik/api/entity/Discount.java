package com.landavik.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The user's current discount, as GET discount answers it.
 */
public class Discount {

    @SerializedName("Code") private String code;
    @SerializedName("Percentage") private double percentage;

    /**
     * The campaign code the discount came with.
     */
    public String getCode() {
        return code;
    }

    /**
     * How much is taken off a trip, in percent.
     */
    public double getPercentage() {
        return percentage;
    }

    /**
     * The campaign's name as the user knows it: its code.
     */
    public String getName() {
        return code;
    }
}
