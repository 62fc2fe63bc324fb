// Stand-in for Braintree's com.braintreepayments.api.PaymentMethodNonce (billing, not served): the
// one-time token of a tokenised payment method.
package com.braintreepayments.api;

public class PaymentMethodNonce {

    private final String nonce;

    public PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getString() {
        return nonce;
    }
}
