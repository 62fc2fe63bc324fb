package com.landavik.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Error data of a booking that needs 3-D Secure authentication of its card: the card's nonce to
 * verify and the amount to verify it for.
 */
public class Missing3dAuthentication {

    @SerializedName("Nonce") private String nonce;
    @SerializedName("Amount") private double amount;

    public String getNonce() {
        return nonce;
    }

    public double getAmount() {
        return amount;
    }
}
