package com.landavik.payment;

import com.google.gson.annotations.SerializedName;

/**
 * Changes a payment method's description and whether it is the default.
 */
public class UpdatePaymentRequestBody {

    @SerializedName("Id") private final int id;
    /**
     * These are primitives, so every update sends IsDefault, true or false.
     */
    @SerializedName("IsDefault") private final boolean isDefault;
    @SerializedName("Description") private final String description;

    public UpdatePaymentRequestBody(int id, boolean isDefault, String description) {
        this.id = id;
        this.isDefault = isDefault;
        this.description = description;
    }
}
