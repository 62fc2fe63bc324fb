// Stand-in for Braintree's com.braintreepayments.api.ThreeDSecureClient (billing, not served): the
// lookup succeeds whenever the request has a nonce and an amount; the verification that follows
// answers with what a test set through setNextResult (used once), else as if the user cancelled
// the challenge.
package com.braintreepayments.api;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public class ThreeDSecureClient {

    private static ThreeDSecureResult nextResult;
    private static Exception nextError;

    private final BraintreeClient braintreeClient;

    public ThreeDSecureClient(BraintreeClient braintreeClient) {
        this.braintreeClient = braintreeClient;
    }

    /** The outcome of the next verification; both null answers cancelled. */
    public static synchronized void setNextResult(ThreeDSecureResult result, Exception error) {
        nextResult = result;
        nextError = error;
    }

    public void performVerification(FragmentActivity activity, ThreeDSecureRequest request, ThreeDSecureResultCallback callback) {
        if (request.getNonce() == null || request.getAmount() == null) {
            callback.onResult(null, new BraintreeException("The nonce and amount are required"));
            return;
        }
        // Answers at once with a lookup that holds no card; Braintree's asks its gateway first.
        callback.onResult(new ThreeDSecureResult(null), null);
    }

    public void continuePerformVerification(FragmentActivity activity, ThreeDSecureRequest request,
                                            ThreeDSecureResult lookupResult, ThreeDSecureResultCallback callback) {
        ThreeDSecureResult result;
        Exception error;
        synchronized (ThreeDSecureClient.class) {
            result = nextResult;
            error = nextError;
            nextResult = null;
            nextError = null;
        }
        if (result == null && error == null) {
            error = new UserCanceledException("User canceled 3DS.");
        }
        callback.onResult(result, error);
    }

    /** Hands over the result of a challenge screen; the stand-in opens none, so there is nothing to hand over. */
    public void onActivityResult(int resultCode, Intent data, ThreeDSecureResultCallback callback) {
    }

    /** Hands over a challenge that came back through the browser; the stand-in opens none. */
    public void onBrowserSwitchResult(BrowserSwitchResult browserSwitchResult, ThreeDSecureResultCallback callback) {
    }
}
