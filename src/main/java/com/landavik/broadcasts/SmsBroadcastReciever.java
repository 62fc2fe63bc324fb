package com.landavik.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.phone.SmsRetriever;

/**
 * Receives the SMS that the SMS retriever picked up for the app and hands its text to the delegate.
 */
public class SmsBroadcastReciever extends BroadcastReceiver {

    /**
     * Told the text of a retrieved SMS, or that the retrieval ended without one.
     */
    public interface AutomatedPhoneVerification {
        void onPhoneVerificationSuccess(String message);

        void onPhoneVerificationFailed();
    }

    /**
     * Null until set; a result that arrives while it is null is dropped.
     */
    @Nullable
    private AutomatedPhoneVerification delegate;

    @Nullable
    public AutomatedPhoneVerification getDelegate() {
        return delegate;
    }

    public void setDelegate(@Nullable AutomatedPhoneVerification delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a delegate the broadcast is dropped and nothing is kept for later; any other
        // action is ignored.
        if (delegate == null || !SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        final String message = intent.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
        // A missing message text is reported as a failure, never as an empty success.
        if (message != null) {
            delegate.onPhoneVerificationSuccess(message);
        } else {
            delegate.onPhoneVerificationFailed();
        }
    }
}
