package com.landavik.network.address.model;

import com.landavik.api.entity.Address;
import com.google.gson.annotations.SerializedName;

/**
 * The street address closest to a position.
 */
public class CloseToModel {
    /**
     * Null when the reply has no address; fromCloseToResponse treats that as an error.
     */
    @SerializedName("Address") public Address address;
}
