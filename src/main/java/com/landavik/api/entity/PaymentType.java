package com.landavik.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A payment method as the API names it: its id and, for cards, the external provider handling it.
 */
public class PaymentType {

    @SerializedName("Id") private Integer id;
    @SerializedName("ExternalProvider") private String externalProvider;
    @SerializedName("Type") private String type;
    @SerializedName("Brand") private String brand;

    public void setId(int id) {
        this.id = id;
    }

    public String getExternalProvider() {
        return externalProvider;
    }

    public String getType() {
        return type;
    }

    public String getBrand() {
        return brand;
    }
}
