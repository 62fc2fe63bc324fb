/*
 * Persists the push token in private shared preferences. The messaging service writes it when a
 * new token arrives, and readers get it back, or MissingTokenException when none has been stored
 * yet. Every instance opens the same preferences file, so separately created stores share the
 * token.
 */
package com.landavik.pushnotifications;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device's push token, as the push service last gave it to PushMessagingService.
 */
public class PushTokenStore implements PushProvider {

    private static final String PREFERENCES = "push";
    private static final String KEY_TOKEN = "token";

    private final SharedPreferences preferences;

    public PushTokenStore(Context context) {
        // The application context keeps the store from holding on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void setPushToken(String token) {
        // apply writes to disk in the background, but getPushToken sees the new value at once.
        preferences.edit().putString(KEY_TOKEN, token).apply();
    }

    @Override
    public String getPushToken() throws MissingTokenException {
        String token = preferences.getString(KEY_TOKEN, null);
        if (token == null) {
            throw new MissingTokenException();
        }
        return token;
    }
}
