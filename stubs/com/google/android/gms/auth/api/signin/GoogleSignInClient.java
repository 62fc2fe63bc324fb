// Stands in for Google Sign-In's GoogleSignInClient (play-services-auth). Google sign-in is a
// service of Google Play services; this host is a device without a Google account, so a sign-in
// never succeeds.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /**
     * Signs in with the Google account already signed in to this app on the device; there is none.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        // Fails with IllegalStateException; Play services fails with an ApiException.
        return Tasks.forException(new IllegalStateException("No Google account is signed in on this device"));
    }
}
