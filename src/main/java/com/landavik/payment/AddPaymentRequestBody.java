/*
 * Immutable body that Gson writes with the server's capitalised keys. Fields are set only through
 * the constructor and have no getters, so the object is only built and serialised.
 */
package com.landavik.payment;

import com.google.gson.annotations.SerializedName;

/**
 * Adds a payment method: the provider's tokenised card (paymentParams) with its description.
 */
public class AddPaymentRequestBody {

    @SerializedName("PaymentParams") private final String paymentParams;
    @SerializedName("ExternalProvider") private final String externalProvider;
    @SerializedName("SupplierId") private final String supplierId;
    @SerializedName("Description") private final String description;
    /**
     * Primitive, so Gson always writes it; the String fields are left out when null under Gson's
     * default settings.
     */
    @SerializedName("IsDefault") private final boolean isDefault;
    @SerializedName("Email") private final String email;

    public AddPaymentRequestBody(String paymentParams, String externalProvider, String supplierId,
                                 String description, boolean isDefault, String email) {
        this.paymentParams = paymentParams;
        this.externalProvider = externalProvider;
        this.supplierId = supplierId;
        this.description = description;
        this.isDefault = isDefault;
        this.email = email;
    }
}
