// Stand-in for Braintree's com.braintreepayments.api.ThreeDSecureRequest (billing, not served).
package com.braintreepayments.api;

public class ThreeDSecureRequest {

    private String nonce;
    private String amount;
    private String email;
    private String mobilePhoneNumber;
    private String versionRequested;

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public String getVersionRequested() {
        return versionRequested;
    }

    public void setVersionRequested(String versionRequested) {
        this.versionRequested = versionRequested;
    }
}
