package com.landavik.network.models;

import com.google.gson.annotations.SerializedName;

/**
 * Tip about a company that could become a business client.
 */
public class BecomeBusinessClientJsonModel {

    /**
     * The JSON keys come from SerializedName, so renaming these fields does not change the request
     * sent.
     */
    @SerializedName("Email") public String email;
    @SerializedName("Phone") public String phone;
    @SerializedName("Country") public String country;

    public BecomeBusinessClientJsonModel(String email, String phone, String country) {
        this.email = email;
        this.phone = phone;
        this.country = country;
    }
}
