package com.landavik.error;

import timber.log.Timber;

/**
 * Error handlers for Rx subscriptions.
 */
public final class Inform {

    private Inform() {
    }

    /**
     * For errors that change nothing for the user; they are only logged.
     */
    public static void ignoreError(Throwable throwable) {
        Timber.d(throwable, "Ignored error");
    }
}
