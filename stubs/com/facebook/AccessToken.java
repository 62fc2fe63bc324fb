// Stands in for the Facebook SDK's AccessToken (com.facebook.android:facebook-core). The real SDK
// needs FacebookSdk initialised with an app id from the manifest, which this app does not carry, so
// it can't run here; see login/LoginManager.
package com.facebook;

/**
 * A Facebook user access token.
 */
public final class AccessToken {

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
