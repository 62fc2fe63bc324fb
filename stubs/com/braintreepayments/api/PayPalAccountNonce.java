// Stand-in for Braintree's com.braintreepayments.api.PayPalAccountNonce (billing, not served).
package com.braintreepayments.api;

public class PayPalAccountNonce extends PaymentMethodNonce {
    public PayPalAccountNonce(String nonce) {
        super(nonce);
    }
}
