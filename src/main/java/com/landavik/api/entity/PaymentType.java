package com.landavik.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A payment method as the API names it: its id and, for cards, the external provider handling it.
 */
public class PaymentType {

    @SerializedName("Id") private Integer id;
    @SerializedName("ExternalProvider") private String externalProvider;

    public void setId(int id) {
        this.id = id;
    }

    public String getExternalProvider() {
        return externalProvider;
    }
}
