// Stand-in for Braintree Drop-in's com.braintreepayments.api.DropInResult (billing, not served):
// the payment method the user chose in the drop-in, with the device data collected for it.
package com.braintreepayments.api;

import android.os.Parcel;
import android.os.Parcelable;

public class DropInResult implements Parcelable {

    public static final String EXTRA_DROP_IN_RESULT = "com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT";

    private final PaymentMethodNonce paymentMethodNonce;
    private final String deviceData;

    public DropInResult(PaymentMethodNonce paymentMethodNonce, String deviceData) {
        this.paymentMethodNonce = paymentMethodNonce;
        this.deviceData = deviceData;
    }

    public PaymentMethodNonce getPaymentMethodNonce() {
        return paymentMethodNonce;
    }

    public String getDeviceData() {
        return deviceData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paymentMethodNonce == null ? null : paymentMethodNonce.getString());
        // Only the nonce string and a PayPal flag are parcelled, so any other nonce type comes
        // back as a CardNonce, unlike the real result, which parcels the nonce itself.
        dest.writeInt(paymentMethodNonce instanceof PayPalAccountNonce ? 1 : 0);
        dest.writeString(deviceData);
    }

    public static final Creator<DropInResult> CREATOR = new Creator<DropInResult>() {
        @Override
        public DropInResult createFromParcel(Parcel in) {
            String nonce = in.readString();
            boolean payPal = in.readInt() == 1;
            String deviceData = in.readString();
            PaymentMethodNonce paymentMethodNonce = nonce == null ? null
                    : payPal ? new PayPalAccountNonce(nonce) : new CardNonce(nonce);
            return new DropInResult(paymentMethodNonce, deviceData);
        }

        @Override
        public DropInResult[] newArray(int size) {
            return new DropInResult[size];
        }
    };
}
