// Stands in for the Facebook SDK's LoginManager (com.facebook.android:facebook-login 16.0.0). The
// served SDK can't run here: every LoginManager call requires FacebookSdk to be initialised with an
// app id from the manifest, and neither exists in this app. This stand-in is a device with no
// Facebook account signed in: the login status is always "not signed in".
package com.facebook.login;

import android.content.Context;

import com.facebook.LoginStatusCallback;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Looks up whether the device's Facebook account is signed in to this app; here there is none.
     */
    public void retrieveLoginStatus(Context context, LoginStatusCallback responseCallback) {
        responseCallback.onFailure();
    }
}
