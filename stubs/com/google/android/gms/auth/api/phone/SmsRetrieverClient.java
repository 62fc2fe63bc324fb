// Stands in for Google Play services' SmsRetrieverClient (play-services-auth-api-phone). Starting the
// retriever succeeds, as on a device, but no SMS ever arrives, so no SMS_RETRIEVED broadcast is sent.
package com.google.android.gms.auth.api.phone;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SmsRetrieverClient {

    private final Context context;

    SmsRetrieverClient(Context context) {
        this.context = context;
    }

    /**
     * Starts listening for one SMS meant for this app.
     */
    public Task<Void> startSmsRetriever() {
        return Tasks.forResult(null);
    }
}
