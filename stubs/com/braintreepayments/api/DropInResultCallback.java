// Stand-in for Braintree Drop-in's com.braintreepayments.api.DropInResultCallback (billing, not
// served).
package com.braintreepayments.api;

public interface DropInResultCallback {
    void onResult(DropInResult dropInResult, Exception error);
}
