// Stand-in for Braintree Drop-in's com.braintreepayments.api.DropInClient (billing, not served):
// opens the stand-in drop-in screen, which answers at once with what a test set through
// DropInActivity.setNextResult, else as if the user cancelled.
package com.braintreepayments.api;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public class DropInClient {

    private final String authorization;
    private final DropInRequest dropInRequest;

    public DropInClient(FragmentActivity activity, String authorization, DropInRequest dropInRequest) {
        this.authorization = authorization;
        this.dropInRequest = dropInRequest;
    }

    public void launchDropInForResult(FragmentActivity activity, int requestCode) {
        // Only the authorization goes into the intent; Drop-in also sends the request along.
        Intent intent = new Intent(activity, DropInActivity.class);
        intent.putExtra(DropInActivity.EXTRA_AUTHORIZATION, authorization);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Hands over a drop-in result that came back through the browser; the stand-in drop-in never leaves for one. */
    public void deliverBrowserSwitchResult(FragmentActivity activity, DropInResultCallback callback) {
    }

    public DropInRequest getDropInRequest() {
        return dropInRequest;
    }
}
