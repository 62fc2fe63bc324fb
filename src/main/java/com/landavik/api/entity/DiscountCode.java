package com.landavik.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Body that activates a discount (campaign) code.
 */
public class DiscountCode {

    @SerializedName("Code") private final String code;

    public DiscountCode(String code) {
        this.code = code;
    }
}
