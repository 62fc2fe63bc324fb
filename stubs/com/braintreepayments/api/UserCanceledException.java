// Stand-in for Braintree's com.braintreepayments.api.UserCanceledException (billing, not served):
// the user left the drop-in or the 3-D Secure challenge.
package com.braintreepayments.api;

public class UserCanceledException extends BraintreeException {
    public UserCanceledException(String message) {
        super(message);
    }
}
