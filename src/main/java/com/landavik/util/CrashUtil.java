package com.landavik.util;

import timber.log.Timber;

/**
 * Reports states the app's logic should never reach.
 */
public final class CrashUtil {

    private CrashUtil() {
    }

    /**
     * Logs the bad state as an error; the app goes on.
     */
    public static void reportBadStateOrCrash(String message) {
        // Wrapped in an exception so the log carries the caller's stack trace.
        Timber.e(new IllegalStateException(message));
    }
}
