// Stand-in for Braintree Drop-in's com.braintreepayments.api.DropInRequest (billing, not served):
// the options the drop-in is opened with.
package com.braintreepayments.api;

public class DropInRequest {

    private boolean collectDeviceData;
    private boolean googlePaymentDisabled;
    private boolean payPalDisabled;
    private boolean requestThreeDSecureVerification;
    private ThreeDSecureRequest threeDSecureRequest;

    public DropInRequest collectDeviceData(boolean collectDeviceData) {
        this.collectDeviceData = collectDeviceData;
        return this;
    }

    public DropInRequest disableGooglePayment() {
        googlePaymentDisabled = true;
        return this;
    }

    public DropInRequest disablePayPal() {
        payPalDisabled = true;
        return this;
    }

    public DropInRequest requestThreeDSecureVerification(boolean requestThreeDSecureVerification) {
        this.requestThreeDSecureVerification = requestThreeDSecureVerification;
        return this;
    }

    public DropInRequest threeDSecureRequest(ThreeDSecureRequest threeDSecureRequest) {
        this.threeDSecureRequest = threeDSecureRequest;
        return this;
    }

    public boolean shouldCollectDeviceData() {
        return collectDeviceData;
    }

    public boolean isGooglePaymentDisabled() {
        return googlePaymentDisabled;
    }

    public boolean isPayPalDisabled() {
        return payPalDisabled;
    }

    public boolean shouldRequestThreeDSecureVerification() {
        return requestThreeDSecureVerification;
    }

    public ThreeDSecureRequest getThreeDSecureRequest() {
        return threeDSecureRequest;
    }
}
