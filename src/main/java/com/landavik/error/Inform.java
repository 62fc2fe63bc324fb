package com.landavik.error;

import timber.log.Timber;

/**
 * Error handlers for Rx subscriptions.
 */
public final class Inform {

    /**
     * Static handlers only; never instantiated.
     */
    private Inform() {
    }

    /**
     * For errors that change nothing for the user; they are only logged.
     */
    public static void ignoreError(Throwable throwable) {
        // Debug level, so these stay out of error-level logs.
        Timber.d(throwable, "Ignored error");
    }

    /**
     * For errors that mean a fault in the app's own logic; they are logged as errors.
     */
    public static void assertNeverError(Throwable throwable) {
        // Error level, with the throwable's stack.
        Timber.e(throwable, "Error that should never happen");
    }

    /**
     * For results that need no handling.
     */
    public static void noOp() {
    }

    /**
     * For items that need no handling.
     */
    public static void noOp(Object ignored) {
    }

    /**
     * For states the code rules out; they are logged as errors.
     */
    public static void shouldNeverHappen() {
        // The exception is created here, so its stack trace includes the caller.
        Timber.e(new IllegalStateException("Should never happen"));
    }

    /**
     * The same, with what happened.
     */
    public static void shouldNeverHappen(String message) {
        // Same as above, with the message on the exception.
        Timber.e(new IllegalStateException(message));
    }
}
