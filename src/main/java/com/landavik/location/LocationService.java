/*
 * Declares the device-location operations: permission checks and requests, the location-settings
 * prompt, a continuous stream of positions at a chosen priority, and one-off refreshes bounded by
 * a timeout.
 */
package com.landavik.location;

import android.content.Intent;
import android.location.Location;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import javax.annotation.Nonnull;

/**
 * The device's location: permission and settings prompts, and positions.
 */
public interface LocationService {

    /**
     * How long the argument-free refreshLocation waits for a fix.
     */
    long DEFAULT_REFRESH_TIMEOUT_MILLIS = 30_000;

    /**
     * Passed to getLocationStream to choose the priority of the stream.
     */
    enum LocationPriority {
        BALANCED,
        HIGH
    }

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    boolean isLocationPermissionGranted();

    Single<Boolean> isLocationPermissionGrantedSingle();

    Single<Boolean> isLocationAvailable();

    Single<Boolean> hasUsableLocation();

    boolean canShowSystemPermissionDialog();

    /**
     * Answers with one of three outcomes from LocationPermissionResult, not a plain boolean.
     */
    @Nonnull
    Single<LocationPermissionResult> requestLocationPermission();

    Single<Boolean> requestLocationSettings();

    @Nonnull
    Flowable<Location> getLocationStream(LocationPriority locationPriority);

    @Nonnull
    Maybe<Location> refreshLocation(long timeoutMillis);

    /**
     * Delegates with DEFAULT_REFRESH_TIMEOUT_MILLIS, so a call without arguments is
     * refreshLocation(30_000).
     */
    @Nonnull
    default Maybe<Location> refreshLocation() {
        return refreshLocation(DEFAULT_REFRESH_TIMEOUT_MILLIS);
    }
}
