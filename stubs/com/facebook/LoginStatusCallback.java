// Stands in for the Facebook SDK's LoginStatusCallback (com.facebook.android:facebook-core).
package com.facebook;

/**
 * Answer of LoginManager.retrieveLoginStatus.
 */
public interface LoginStatusCallback {

    /**
     * The device is signed in to Facebook; the token is for this app.
     */
    void onCompleted(AccessToken accessToken);

    /**
     * The device is not signed in to Facebook.
     */
    void onFailure();

    void onError(Exception exception);
}
