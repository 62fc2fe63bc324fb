// Stands in for Google Play services' SMS Retriever API (play-services-auth-api-phone): a device
// service that hands the app an incoming SMS meant for it. Here the device has no such service and
// no SMS ever arrives; the user types the code.
package com.google.android.gms.auth.api.phone;

import android.content.Context;

public final class SmsRetriever {

    /**
     * The broadcast that carries a retrieved SMS (in {@link #EXTRA_SMS_MESSAGE}).
     */
    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";

    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";

    private SmsRetriever() {
    }

    public static SmsRetrieverClient getClient(Context context) {
        return new SmsRetrieverClient(context);
    }
}
