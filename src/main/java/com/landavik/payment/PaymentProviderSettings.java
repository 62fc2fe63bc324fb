package com.landavik.payment;

import com.google.gson.annotations.SerializedName;

/**
 * What the payment provider's drop-in needs: its client token and whether adding a card goes
 * through 3-D Secure.
 */
public class PaymentProviderSettings {
    @SerializedName("Token") public String token;

    /**
     * A primitive, so it is false when the response leaves the key out.
     */
    @SerializedName("AddPaymentUses3DSecure") public boolean addPaymentUses3DSecure;
}
