/*
 * Declares the location operations the screens call, as signatures only. A device position comes
 * back once as a Maybe, is refreshed at a chosen priority, or is pushed to a
 * DeviceLocationUpdateListener. The street address and the vehicles near a coordinate arrive
 * through delegates rather than as return values, and each of these requests has its own cancel
 * method.
 */
package com.landavik.content.location;

import android.content.Intent;

import com.landavik.location.Coordinate;
import com.landavik.location.LocationService;
import com.landavik.models.address.StreetLocation;
import com.landavik.network.booking.model.VehiclesResponseModel;

import io.reactivex.Maybe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The device position for the screens, and the address and cars close to a point.
 */
public interface LocationUseCase {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void invalidate();

    /**
     * A Maybe emits one Coordinate, completes without a value, or signals an error.
     */
    Maybe<Coordinate> requestDeviceLocation(long duration, boolean presentSettingsResolution);

    void refreshLocation(LocationService.LocationPriority locationPriority);

    void fetchCloseToLocation(Coordinate coordinate, @Nonnull CloseToLocationRequestDelegate requestDelegate);

    void fetchVehiclesCloseBy(Coordinate coordinate, @Nonnull VehiclesCloseByLocationDelegate vehiclesCloseByLocationDelegate);

    void cancelCloseToLocationRequest();

    void cancelVehiclesCloseByRequest();

    void setDeviceLocationUpdateListener(DeviceLocationUpdateListener deviceLocationUpdateListener);

    /**
     * Null when no position is held.
     */
    @Nullable
    Coordinate getLatestPosition();

    boolean hasLocation();

    interface DeviceLocationUpdateListener {
        void onDeviceLocationUpdated(Coordinate coordinate);
    }

    interface CloseToLocationRequestDelegate {
        /**
         * Hands back the coordinate that was asked about along with the address, so the reply can
         * be matched to its request.
         */
        void onCloseToLocationRequestSuccess(@Nonnull StreetLocation location, Coordinate requestCoordinate);

        void onCloseToLocationRequestError(@Nonnull Throwable e);
    }

    interface VehiclesCloseByLocationDelegate {
        void onVehicleCloseByRequestSuccess(VehiclesResponseModel response);

        void onVehicleCloseByRequestError(Throwable e);
    }
}
