// Stand-in for Braintree's com.braintreepayments.api.ThreeDSecureResultCallback (billing, not served).
package com.braintreepayments.api;

public interface ThreeDSecureResultCallback {
    void onResult(ThreeDSecureResult threeDSecureResult, Exception error);
}
