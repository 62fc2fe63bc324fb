/*
 * Coordinates device location for its callers: it keeps one live location stream, caches the
 * latest coordinate and forwards each one to an optional listener. One-shot requests go step by
 * step through permission, device settings and a single fix, and nearby address and vehicle
 * lookups go through ClientApi. Each asynchronous job lives in its own Disposable, and the fetch
 * methods treat a disposed one as "no request running". Activity and permission callbacks are
 * forwarded to LocationService so that its pending Singles can complete.
 */
package com.landavik.content.location;

import android.content.Intent;
import android.location.Location;

import com.landavik.application.AppRepository;
import com.landavik.error.Inform;
import com.landavik.location.Coordinate;
import com.landavik.location.LocationService;
import com.landavik.network.ClientApi;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

public class LocationUseCaseImpl implements LocationUseCase {

    @Nonnull
    private final LocationService locationService;
    @Nonnull
    private final ClientApi clientApi;
    private final AppRepository appRepository;

    /**
     * Priority for the continuous stream; BALANCED at construction and after invalidate.
     */
    @Nonnull
    private LocationService.LocationPriority locationPriority;

    /**
     * Null until the first location arrives; invalidate does not clear it.
     */
    @Nullable
    private Coordinate latestPosition;

    private DeviceLocationUpdateListener deviceLocationUpdateListener;

    /**
     * Starting as already disposed makes the first dispose a no-op and lets the isDisposed guards
     * in the fetch methods pass on the first call.
     */
    private Disposable locationStreamDisposable = Disposables.disposed();
    private Disposable closeToAddressDisposable = Disposables.disposed();
    private Disposable vehiclesCloseByDisposable = Disposables.disposed();
    private Disposable refreshLocationDisposable = Disposables.disposed();
    private Disposable vehiclesCloseByWithoutEtaDisposable = Disposables.disposed();
    private Disposable delayDisposable = Disposables.disposed();

    @Inject
    public LocationUseCaseImpl(
            @Nonnull LocationService locationService,
            @Nonnull ClientApi clientApi,
            AppRepository appRepository) {
        this.locationService = locationService;
        this.clientApi = clientApi;
        this.appRepository = appRepository;
        this.locationPriority = LocationService.LocationPriority.BALANCED;
        // Started at construction; without permission the stream is empty until something calls
        // validateSubscribeToLocationStream again.
        this.validateSubscribeToLocationStream();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.locationService.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        this.locationService.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void invalidate() {
        // Resets priority and listener and cancels every job. The fetch disposables are replaced
        // so the next fetch call passes its isDisposed guard.
        locationPriority = LocationService.LocationPriority.BALANCED;
        this.deviceLocationUpdateListener = null;

        closeToAddressDisposable.dispose();
        closeToAddressDisposable = Disposables.disposed();

        vehiclesCloseByDisposable.dispose();
        vehiclesCloseByDisposable = Disposables.disposed();

        vehiclesCloseByWithoutEtaDisposable.dispose();
        vehiclesCloseByWithoutEtaDisposable = Disposables.disposed();

        delayDisposable.dispose();
        delayDisposable = Disposables.disposed();

        refreshLocationDisposable.dispose();
        locationStreamDisposable.dispose();
    }

    @Override
    public Maybe<Coordinate> requestDeviceLocation(long duration, boolean presentSettingsResolution) {
        // Every location delivered here is also cached and sent to the listener; no location gives
        // an empty Maybe.
        return getDeviceLocationMaybe(duration, presentSettingsResolution)
                .map(this::fromLocation)
                .doOnSuccess(this::onLocationReceived);
    }

    @Override
    public void refreshLocation(LocationService.LocationPriority locationPriority) {
        // The priority is stored before the stream restarts so the new stream uses it; the one-off
        // refresh then updates the cache, and its errors are ignored.
        this.locationPriority = locationPriority;
        validateSubscribeToLocationStream();

        refreshLocationDisposable.dispose();
        refreshLocationDisposable = locationService.refreshLocation()
                .map(this::fromLocation)
                .subscribe(
                        this::onLocationReceived,
                        Inform::ignoreError
                );
    }

    @Override
    public void fetchCloseToLocation(Coordinate coordinate, @Nonnull CloseToLocationRequestDelegate requestDelegate) {
        // While an earlier request is still held undisposed, new calls are dropped rather than
        // queued.
        if (closeToAddressDisposable.isDisposed()) {
            closeToAddressDisposable = clientApi.getCloseToLocation(coordinate).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(address -> requestDelegate.onCloseToLocationRequestSuccess(address, coordinate), requestDelegate::onCloseToLocationRequestError);

        }
    }

    @Override
    public void fetchVehiclesCloseBy(Coordinate coordinate, @Nonnull VehiclesCloseByLocationDelegate vehiclesCloseByLocationDelegate) {
        // Coordinate.EMPTY is skipped, so no request is sent for a missing position.
        if (coordinate.equals(Coordinate.EMPTY))
            return;

        if (vehiclesCloseByDisposable.isDisposed()) {
            // First request asks for ETA (true). Ten seconds later, polling without ETA (false)
            // starts; for example, with-ETA at 0 s, then without-ETA at 10 s and again 10 s after
            // each reply completes.
            vehiclesCloseByDisposable = clientApi.getVehiclesCloseBy(coordinate, true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            vehiclesCloseByLocationDelegate::onVehicleCloseByRequestSuccess,
                            vehiclesCloseByLocationDelegate::onVehicleCloseByRequestError
                    );

            // Cancels any earlier pending switch so only one timer can start the polling.
            delayDisposable.dispose();
            delayDisposable = Completable.complete().delay(10, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> getVehiclesCloseByWithoutETA(coordinate, vehiclesCloseByLocationDelegate), Inform::ignoreError);
        }
    }

    private void getVehiclesCloseByWithoutETA(Coordinate coordinate, @Nonnull VehiclesCloseByLocationDelegate vehiclesCloseByLocationDelegate) {
        vehiclesCloseByWithoutEtaDisposable.dispose();

        // repeatWhen resubscribes 10 s after each completion; an error goes to the delegate and
        // ends the polling.
        vehiclesCloseByWithoutEtaDisposable = clientApi.getVehiclesCloseBy(coordinate, false)
                .observeOn(AndroidSchedulers.mainThread())
                .repeatWhen(completed -> completed.delay(10, TimeUnit.SECONDS))
                .subscribe(
                        vehiclesCloseByLocationDelegate::onVehicleCloseByRequestSuccess,
                        vehiclesCloseByLocationDelegate::onVehicleCloseByRequestError
                );
    }

    @Override
    public void cancelCloseToLocationRequest() {
        closeToAddressDisposable.dispose();
    }

    @Override
    public void cancelVehiclesCloseByRequest() {
        // Stops all three stages of the vehicle lookup: the ETA request, the pending timer and the
        // polling.
        vehiclesCloseByDisposable.dispose();
        vehiclesCloseByWithoutEtaDisposable.dispose();
        delayDisposable.dispose();
    }

    @Override
    public void setDeviceLocationUpdateListener(DeviceLocationUpdateListener deviceLocationUpdateListener) {
        this.deviceLocationUpdateListener = deviceLocationUpdateListener;
    }

    @Override
    @Nullable
    public Coordinate getLatestPosition() {
        return latestPosition;
    }

    @Override
    public boolean hasLocation() {
        return latestPosition != null;
    }

    @Nonnull
    private Maybe<Location> getDeviceLocationMaybe(long duration, boolean presentSettingsResolution) {
        // Available location leads straight to a fix with timeout; permission without usable
        // settings leads to the settings step; no permission leads to the permission step. Any
        // error, including the timeout, ends as an empty Maybe.
        return locationService
                .isLocationAvailable()
                .flatMapMaybe(available -> {
                            if (available) {
                                validateSubscribeToLocationStream();

                                return locationService.refreshLocation().timeout(duration, TimeUnit.MILLISECONDS);
                            } else if (locationService.isLocationPermissionGranted()) {
                                return activateLocationSettingsMaybe(duration, presentSettingsResolution);
                            } else {
                                return requestLocationPermissionMaybe(duration, presentSettingsResolution);
                            }

                        }
                ).onErrorResumeNext((Throwable throwable) -> Maybe.<Location>empty());
    }

    private Maybe<Location> requestLocationPermissionMaybe(long duration, boolean presentSettingsResolution) {
        // Only GRANTED continues to the settings step; every other outcome ends empty.
        return locationService.requestLocationPermission().flatMapMaybe(
                locationPermissionResult -> {
                    switch (locationPermissionResult) {
                        case GRANTED:
                            return activateLocationSettingsMaybe(duration, presentSettingsResolution);
                        case SHOW_EXPLANATION:
                        case DENIED:
                        default:
                            return Maybe.<Location>empty();
                    }
                }
        );
    }

    private Maybe<Location> activateLocationSettingsMaybe(long duration, boolean presentSettingsResolution) {
        // The settings dialog is shown when the caller asks for it or when it has not been
        // declined before. A decline sets the flag and an acceptance clears it; for example, after
        // one decline a later call with presentSettingsResolution false returns empty without a
        // dialog.
        return locationService.hasUsableLocation().flatMapMaybe(hasUsableLocation -> {
                    if (hasUsableLocation) {
                        // The stream is restarted here because it may have been subscribed while
                        // permission was still missing and so be empty.
                        validateSubscribeToLocationStream();

                        return locationService.refreshLocation(duration);

                    } else if (presentSettingsResolution || !appRepository.hasShownLocationsSettingsResolution()) {
                        return locationService.requestLocationSettings()
                                .flatMapMaybe(settingsResolved -> {
                                    if (settingsResolved) {
                                        appRepository.setShownLocationsSettingsResolution(false);
                                        validateSubscribeToLocationStream();

                                        return locationService.refreshLocation(duration);
                                    } else {
                                        appRepository.setShownLocationsSettingsResolution(true);
                                        return Maybe.<Location>empty();
                                    }
                                });
                    } else {
                        return Maybe.<Location>empty();
                    }
                }
        );
    }

    private void validateSubscribeToLocationStream() {
        // The old stream is disposed first so that at most one stream delivers locations; without
        // permission the new one completes empty.
        locationStreamDisposable.dispose();

        locationStreamDisposable = locationService.isLocationPermissionGrantedSingle()
                .flatMapPublisher((isLocationPermissionGranted) -> {
                    if (isLocationPermissionGranted) {
                        return locationService
                                .getLocationStream(locationPriority);
                    } else {
                        return Flowable.empty();
                    }
                })
                .map(this::fromLocation)
                .subscribe(
                        this::onLocationReceived,
                        Inform::ignoreError
                );
    }

    private void onLocationReceived(Coordinate coordinate) {
        // Every location path ends here, so the cache and listener always see the same coordinate.
        latestPosition = coordinate;

        if (deviceLocationUpdateListener != null) {
            deviceLocationUpdateListener.onDeviceLocationUpdated(coordinate);
        }
    }

    private Coordinate fromLocation(Location location) {
        // Only latitude and longitude are kept; accuracy, time and other Location fields are
        // dropped.
        return Coordinate.create(location.getLatitude(), location.getLongitude());
    }

}
