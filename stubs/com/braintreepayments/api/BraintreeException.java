// Stand-in for Braintree's com.braintreepayments.api.BraintreeException (billing, not served).
package com.braintreepayments.api;

public class BraintreeException extends Exception {
    public BraintreeException(String message) {
        super(message);
    }
}
