// Stand-in for Braintree Drop-in's screen (billing, not served): finishes at once with the result a
// test set through setNextResult (used once), else RESULT_CANCELED, as when the user backs out.
package com.braintreepayments.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class DropInActivity extends Activity {

    static final String EXTRA_AUTHORIZATION = "com.braintreepayments.api.EXTRA_AUTHORIZATION";

    private static DropInResult nextResult;

    /** The result the next drop-in answers with; null answers cancelled. */
    public static synchronized void setNextResult(DropInResult result) {
        nextResult = result;
    }

    private static synchronized DropInResult takeNextResult() {
        DropInResult result = nextResult;
        nextResult = null;
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DropInResult result = takeNextResult();
        if (result == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(DropInResult.EXTRA_DROP_IN_RESULT, result));
        }
        finish();
    }
}
