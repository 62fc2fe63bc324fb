// Stand-in for Braintree's com.braintreepayments.api.BraintreeClient (billing, not served): holds
// the authorization; no browser switch is ever pending, since the stand-ins open no browser.
package com.braintreepayments.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

public class BraintreeClient {

    private final Context context;
    private final String authorization;

    public BraintreeClient(Context context, String authorization) {
        this.context = context;
        this.authorization = authorization;
    }

    /** The result of a browser switch that came back to the activity, or null when none is pending. */
    public BrowserSwitchResult deliverBrowserSwitchResult(FragmentActivity activity) {
        return null;
    }
}
