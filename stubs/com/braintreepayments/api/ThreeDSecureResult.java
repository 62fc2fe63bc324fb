// Stand-in for Braintree's com.braintreepayments.api.ThreeDSecureResult (billing, not served): a
// lookup or verification outcome, with the verified card once there is one.
package com.braintreepayments.api;

public class ThreeDSecureResult {

    private final CardNonce tokenizedCard;

    public ThreeDSecureResult(CardNonce tokenizedCard) {
        this.tokenizedCard = tokenizedCard;
    }

    public CardNonce getTokenizedCard() {
        return tokenizedCard;
    }
}
