/*
 * Turns Android location permission, device location settings and fused location updates into
 * RxJava Singles, Maybes and Flowables on top of RxLocation. Permission and settings dialogs are
 * started against the current activity, and their outcomes come back later through
 * onRequestPermissionsResult and onActivityResult, which push into two PublishSubjects that the
 * returned Singles wait on. Because a PublishSubject does not replay, a caller must subscribe to
 * the returned Single before that callback fires, or the result is missed. The three injected
 * LocationRequests set the priority of settings checks and updates, and AppRepository plus
 * AnalyticsManager record the first permission request and the outcome of each dialog.
 */
package com.landavik.content.location;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.landavik.LandavikNewApplication;
import com.landavik.analytics.AnalyticsEvent;
import com.landavik.analytics.AnalyticsManager;
import com.landavik.application.AppRepository;
import com.landavik.location.LocationPermissionResult;
import com.landavik.location.LocationService;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.patloew.rxlocation.RxLocation;
import com.patloew.rxlocation.StatusException;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import timber.log.Timber;

public class LocationServiceImpl implements LocationService {

    /**
     * Request codes tie the Android callbacks back to the requests made here; they must match the
     * codes passed to requestPermissions and startResolutionForResult below.
     */
    private static final int REQUEST_CODE_LOCATION_PERMISSION = 1001;
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 1002;

    @Nonnull
    private final LandavikNewApplication application;
    @Nonnull
    private final LocationRequest lowestPriorityLocationRequest;
    @Nonnull
    private final LocationRequest balancedPriorityLocationRequest;
    @Nonnull
    private final LocationRequest highPriorityLocationRequest;
    @Nonnull
    private final RxLocation rxLocation;

    /**
     * Holds the flag recording whether the first location permission request has already been
     * made, which decides dialog availability and the one-time analytics events.
     */
    private final AppRepository appRepository;

    public LocationServiceImpl(@Nonnull LandavikNewApplication application,
                               @Nonnull LocationRequest lowestPriorityLocationRequest,
                               @Nonnull LocationRequest balancedPriorityLocationRequest,
                               @Nonnull LocationRequest highPriorityLocationRequest,
                               @Nonnull RxLocation rxLocation,
                               AppRepository appRepository) {
        this.application = application;
        this.lowestPriorityLocationRequest = lowestPriorityLocationRequest;
        this.balancedPriorityLocationRequest = balancedPriorityLocationRequest;
        this.highPriorityLocationRequest = highPriorityLocationRequest;
        this.rxLocation = rxLocation;
        this.appRepository = appRepository;
    }

    /**
     * Emits one result per permission callback to whichever Single from requestLocationPermission
     * is currently subscribed; nothing is buffered for later subscribers.
     */
    @Nonnull
    private Subject<LocationPermissionResult> locationPermissionChangedSubject = PublishSubject.create();
    @Nonnull
    private Subject<Boolean> locationSettingChangedSubject = PublishSubject.create();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the settings request code is handled, so activity results for other requests never
        // reach the settings subject.
        switch (requestCode) {
            case REQUEST_CODE_LOCATION_SETTINGS:
                if (resultCode == Activity.RESULT_OK) {
                    locationSettingChangedSubject.onNext(true);
                } else {
                    locationSettingChangedSubject.onNext(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_LOCATION_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only the first entry is checked because exactly one permission is requested.
                    locationPermissionChangedSubject.onNext(LocationPermissionResult.GRANTED);
                } else {
                    // After a denial, the rationale flag distinguishes a user who may still be
                    // asked again (SHOW_EXPLANATION) from one the system will no longer prompt
                    // (DENIED).
                    if (ActivityCompat.shouldShowRequestPermissionRationale(application.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                        locationPermissionChangedSubject.onNext(LocationPermissionResult.SHOW_EXPLANATION);
                    } else {
                        locationPermissionChangedSubject.onNext(LocationPermissionResult.DENIED);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean isLocationPermissionGranted() {
        // Synchronous check against the application context, usable without an activity.
        return ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public Single<Boolean> isLocationPermissionGrantedSingle() {

        // Same check as isLocationPermissionGranted but deferred until the current activity is
        // available, and done against that activity.
        return application.getActivitySingle().map(currentActivity -> ContextCompat.checkSelfPermission(currentActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED);

    }

    @Override
    public Single<Boolean> isLocationAvailable() {
        // Without permission the settings API is not queried at all, and the result is false.
        if (isLocationPermissionGranted()) {
            return hasUsableLocation();
        }

        return Single.just(false);
    }

    @Override
    public Single<Boolean> hasUsableLocation() {
        // Tries the lowest-priority settings first and checks the high-priority settings only when
        // those are not usable; for example a false low-priority check followed by a true
        // high-priority check yields true. An error from either check becomes false instead of an
        // error.
        return hasUsableNoImpactLocation().flatMap(hasUsableNoImpactLocation -> {
                    if (!hasUsableNoImpactLocation) {
                        return hasUsableHighImpactLocation();
                    }
                    return Single.just(true);
                }
        ).onErrorResumeNext(throwable -> Single.just(false));
    }

    @Override
    public boolean canShowSystemPermissionDialog() {
        // Before the first request is recorded, the system dialog is assumed to be available;
        // after that, only when Android reports the rationale flag, since a permanently denied
        // permission shows no dialog.
        if (!appRepository.isFirstLocationPermissionRequested()) {
            return true;
        }

        if (ActivityCompat.shouldShowRequestPermissionRationale(application.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            return true;
        }

        return false;
    }

    @Nonnull
    @Override
    public Single<LocationPermissionResult> requestLocationPermission() {

        // Captured before the request so the analytics below reflect the state at request time,
        // not after setFirstLocationPermissionRequested runs.
        boolean canShowSystemPermissionDialog = canShowSystemPermissionDialog();

        // Resolves with the first permission result pushed after subscription; errors are logged
        // but still passed on.
        Single<LocationPermissionResult> permission = locationPermissionChangedSubject
                .take(1)
                .singleOrError()
                .doOnError(Timber::e)
                .doOnSuccess(permissionResult -> {
                    // Analytics run only when a system dialog was expected. On the very first
                    // request, a grant tracks OPEN_ALLOW_LOCATION, sets the first-request flag and
                    // tracks FIRST_LOCATION_ALLOW; later grants track only OPEN_ALLOW_LOCATION.
                    // Denials follow the same pattern with the reject events.
                    switch (permissionResult) {
                        case GRANTED:
                            if (!canShowSystemPermissionDialog) {
                                return;
                            }
                            AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.OPEN_ALLOW_LOCATION);
                            if (appRepository.isFirstLocationPermissionRequested()) {
                                return;
                            }
                            appRepository.setFirstLocationPermissionRequested();
                            AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.FIRST_LOCATION_ALLOW);
                            break;
                        case SHOW_EXPLANATION:
                        case DENIED:
                            if (!canShowSystemPermissionDialog) {
                                return;
                            }
                            AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.OPEN_REJECT_LOCATION);
                            if (appRepository.isFirstLocationPermissionRequested()) {
                                return;
                            }
                            appRepository.setFirstLocationPermissionRequested();
                            AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.FIRST_LOCATION_REJECT);
                            break;
                    }
                });

        // Below API 23 permissions are granted at install time, so no dialog is shown and the
        // subject-based Single is replaced by an immediate GRANTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(application.getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_CODE_LOCATION_PERMISSION);

        } else {
            permission = Single.just(LocationPermissionResult.GRANTED);
        }

        return permission;
    }

    @Override
    public Single<Boolean> requestLocationSettings() {
        // Checks the settings against the high-priority request. A failed check is turned into a
        // Status: the status carried by a StatusException, or RESULT_INTERNAL_ERROR otherwise,
        // which has no resolution and therefore ends as false.
        return rxLocation.settings().check(fullySupportedSettingsRequest())
                .map(LocationSettingsResult::getStatus)
                .onErrorResumeNext(throwable -> Single.just(
                        throwable instanceof StatusException ? ((StatusException) throwable).getStatus() : Status.RESULT_INTERNAL_ERROR
                ))
                .flatMap(this::handleLocationSettingResolution);
    }

    @Override
    @Nonnull
    public Flowable<Location> getLocationStream(LocationPriority locationPriority) {
        // BUFFER keeps every update when the subscriber falls behind, instead of dropping any.
        return rxLocation
                .location()
                .updates(getPrioritizedLocationRequest(locationPriority), BackpressureStrategy.BUFFER);
    }

    @Override
    @Nonnull
    public Maybe<Location> refreshLocation(long timeoutMillis) {
        // Without permission this completes empty rather than failing.
        if (!isLocationPermissionGranted()) {
            return Maybe.empty();
        }

        // Takes the first high-priority fix; if none arrives within timeoutMillis the Maybe fails
        // with a timeout error instead of completing empty.
        return rxLocation.location()
                .updates(highPriorityLocationRequest)
                .take(1)
                .timeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .singleElement();
    }

    /**
     * Lowest-priority request, the least demanding settings that can still give a location.
     */
    private Single<Boolean> hasUsableNoImpactLocation() {
        return hasUsableLocation(minimalRequiredSettingsRequest());
    }

    private Single<Boolean> hasUsableHighImpactLocation() {
        return hasUsableLocation(fullySupportedSettingsRequest());
    }

    /**
     * A location counts as usable only when the settings report it both present and usable; errors
     * from the check are passed to the caller.
     */
    private Single<Boolean> hasUsableLocation(LocationSettingsRequest locationSettingsRequest) {
        return rxLocation.settings().check(locationSettingsRequest).map(result -> {
            LocationSettingsStates locationSettingsStates = result.getLocationSettingsStates();
            return locationSettingsStates.isLocationPresent() && locationSettingsStates.isLocationUsable();
        });
    }

    /**
     * A successful status needs no dialog, and an unsuccessful status without a resolution cannot
     * be fixed by the user, so both answer at once.
     */
    private Single<Boolean> handleLocationSettingResolution(Status status) {
        if (status.isSuccess()) {
            return Single.just(true);
        }

        if (!status.hasResolution()) {
            return Single.just(false);
        }

        // Built before the dialog is launched because the answer arrives later through
        // onActivityResult; RESULT_OK yields true and any other result code yields false.
        Single<Boolean> resolution = locationSettingChangedSubject
                .take(1)
                .singleOrError()
                .doOnSuccess(result -> {
                    if (result) {
                        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.LOCATION_SETTING_ALLOW);
                    } else {
                        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.LOCATION_SETTING_CANCEL);
                    }
                });

        try {
            AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.LOCATION_SETTING_OPEN);
            // If the resolution intent cannot be sent, the pending Single is dropped and false is
            // returned instead.
            status.startResolutionForResult(application.getActivity(), REQUEST_CODE_LOCATION_SETTINGS);
            return resolution;
        } catch (IntentSender.SendIntentException e) {
            Timber.e(e);
            return Single.just(false);
        }
    }

    private LocationRequest getPrioritizedLocationRequest(@Nullable LocationPriority priority) {
        // Any priority other than BALANCED, including null, uses the high-priority request.
        LocationRequest locationRequest = highPriorityLocationRequest;
        if (priority != null &&
                priority == LocationPriority.BALANCED) {
            locationRequest = balancedPriorityLocationRequest;
        }

        return locationRequest;
    }

    /**
     * A new settings request is built on each call from the injected location request.
     */
    private LocationSettingsRequest minimalRequiredSettingsRequest() {
        return new LocationSettingsRequest.Builder()
                .addLocationRequest(lowestPriorityLocationRequest)
                .build();
    }

    private LocationSettingsRequest fullySupportedSettingsRequest() {
        return new LocationSettingsRequest.Builder()
                .addLocationRequest(highPriorityLocationRequest)
                .build();
    }
}
