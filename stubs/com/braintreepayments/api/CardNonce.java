// Stand-in for Braintree's com.braintreepayments.api.CardNonce (billing, not served).
package com.braintreepayments.api;

public class CardNonce extends PaymentMethodNonce {
    public CardNonce(String nonce) {
        super(nonce);
    }
}
