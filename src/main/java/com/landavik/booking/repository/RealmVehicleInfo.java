/*
 * Stores a vehicle status as three plain fields so Realm can persist it, and turns it back into an
 * immutable TripVehicleStatus. The constructor flattens the status's coordinate into latitude and
 * longitude. The static toVehicleStatus method rebuilds the coordinate from those fields and pairs
 * it with the stored arrival seconds.
 */
package com.landavik.booking.repository;

import com.landavik.booking.ImmutableTripVehicleStatus;
import com.landavik.booking.trip.TripVehicleStatus;
import com.landavik.location.Coordinate;

import io.realm.RealmObject;

import javax.annotation.Nullable;

/**
 * The stored position and arrival time (seconds, -1 when unknown) of a booked trip's vehicle.
 */
public class RealmVehicleInfo extends RealmObject {

    public double latitude;
    public double longitude;
    public int etaSeconds;

    /**
     * This no-argument constructor is for Realm, which creates instances through it when reading.
     */
    public RealmVehicleInfo() {
    }

    /**
     * The status must carry a non-null coordinate, because both its latitude and its longitude are
     * read here.
     */
    public RealmVehicleInfo(TripVehicleStatus vehicleStatus) {
        realmSet$latitude(vehicleStatus.getCoordinate().latitude());
        realmSet$longitude(vehicleStatus.getCoordinate().longitude());
        realmSet$etaSeconds(vehicleStatus.getEtaSeconds());
    }

    /**
     * A missing stored status (null) is no position and an unknown arrival time.
     */
    public static TripVehicleStatus toVehicleStatus(@Nullable RealmVehicleInfo vehicleInfo) {
        // Without a stored record, the status uses Coordinate.EMPTY and -1 rather than null, so
        // callers always get a value.
        if (vehicleInfo == null) {
            return ImmutableTripVehicleStatus.create(Coordinate.EMPTY, -1);
        }
        // For example, stored values 59.9, 10.7 and 240 give a status at (59.9, 10.7) that arrives
        // in 240 seconds.
        return ImmutableTripVehicleStatus.create(
                Coordinate.create(vehicleInfo.realmGet$latitude(), vehicleInfo.realmGet$longitude()),
                vehicleInfo.realmGet$etaSeconds());
    }

    public double realmGet$latitude() {
        return latitude;
    }

    public void realmSet$latitude(double latitude) {
        this.latitude = latitude;
    }

    public double realmGet$longitude() {
        return longitude;
    }

    public void realmSet$longitude(double longitude) {
        this.longitude = longitude;
    }

    public int realmGet$etaSeconds() {
        return etaSeconds;
    }

    public void realmSet$etaSeconds(int etaSeconds) {
        this.etaSeconds = etaSeconds;
    }
}
