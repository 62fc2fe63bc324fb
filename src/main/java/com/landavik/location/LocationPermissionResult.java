package com.landavik.location;

/**
 * The answer to a location permission request: granted, refused while the system still offers to
 * explain why it is needed, or refused for good.
 */
public enum LocationPermissionResult {
    /**
     * What requestLocationPermission emits, once per request since it returns a Single.
     */
    GRANTED,
    SHOW_EXPLANATION,
    DENIED
}
