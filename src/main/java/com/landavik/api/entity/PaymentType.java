package com.landavik.api.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A payment method as the API names it: its id and, for cards, the external provider handling it.
 */
public class PaymentType {

    @SerializedName("Id") private Integer id;
    @SerializedName("ExternalProvider") private String externalProvider;
    @SerializedName("Type") private String type;
    @SerializedName("Brand") private String brand;
    @SerializedName("Description") private String description;
    @SerializedName("IsDefault") private Boolean isDefault;
    @SerializedName("IsExpired") private Boolean isExpired;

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

    public Integer getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public boolean isDefault() {
        return Boolean.TRUE.equals(isDefault);
    }

    public boolean isExpired() {
        return Boolean.TRUE.equals(isExpired);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PaymentType)) {
            return false;
        }
        PaymentType other = (PaymentType) o;
        return Objects.equals(id, other.id) && Objects.equals(externalProvider, other.externalProvider)
                && Objects.equals(type, other.type) && Objects.equals(brand, other.brand)
                && Objects.equals(description, other.description) && Objects.equals(isDefault, other.isDefault)
                && Objects.equals(isExpired, other.isExpired);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, externalProvider, type, brand, description, isDefault, isExpired);
    }
}
