package com.landavik.pushnotifications;

/**
 * Gives the device's push token.
 */
public interface PushProvider {

    /**
     * Throws instead of returning null when no token is known yet.
     */
    String getPushToken() throws MissingTokenException;

    /**
     * The device has no push token (yet).
     */
    class MissingTokenException extends Exception {
    }
}
