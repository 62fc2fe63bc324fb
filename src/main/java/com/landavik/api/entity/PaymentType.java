package com.landavik.api.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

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

    @Override
    public boolean equals(Object o) {
        return o instanceof PaymentType && Objects.equals(id, ((PaymentType) o).id)
                && Objects.equals(externalProvider, ((PaymentType) o).externalProvider);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, externalProvider);
    }
}
