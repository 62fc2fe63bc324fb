/*
 * Converts a trip's route from network coordinates into Realm objects so it can be stored and
 * looked up again by order id. The static create method copies each CoordinateModel into a new
 * RealmCoordinate and keeps the input order. It then attaches the list and the id through the same
 * realmSet$ accessors the rest of the class uses.
 */
package com.landavik.booking.repository;

import com.landavik.network.CoordinateModel;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

import javax.annotation.Nullable;

/**
 * The stored route line of a booked trip, keyed by the trip's order id.
 */
public class RealmPolylineLookup extends RealmObject {

    /**
     * As the Realm primary key, the order id is the unique lookup key for a stored route.
     */
    @PrimaryKey
    public String orderId;
    public RealmList<RealmCoordinate> routeCoordinates;

    /**
     * Realm needs a public no-argument constructor to build instances when it reads them.
     */
    public RealmPolylineLookup() {
    }

    /**
     * Null when there are no coordinates to store.
     */
    @Nullable
    public static RealmPolylineLookup create(String orderId, @Nullable List<CoordinateModel> coordinates) {
        // Only a null list gives null. An empty list still yields a lookup whose route list is
        // empty.
        if (coordinates == null) {
            return null;
        }
        // Only the latitude and longitude of each point are kept. A route of three points becomes
        // three RealmCoordinate entries in the same order.
        final RealmList<RealmCoordinate> routeCoordinates = new RealmList<>();
        for (CoordinateModel coordinate : coordinates) {
            final RealmCoordinate realmCoordinate = new RealmCoordinate();
            realmCoordinate.setLat(coordinate.getLat());
            realmCoordinate.setLon(coordinate.getLon());
            routeCoordinates.add(realmCoordinate);
        }
        final RealmPolylineLookup lookup = new RealmPolylineLookup();
        lookup.realmSet$orderId(orderId);
        lookup.realmSet$routeCoordinates(routeCoordinates);
        return lookup;
    }

    public String realmGet$orderId() {
        return orderId;
    }

    public void realmSet$orderId(String orderId) {
        this.orderId = orderId;
    }

    public RealmList<RealmCoordinate> realmGet$routeCoordinates() {
        return routeCoordinates;
    }

    public void realmSet$routeCoordinates(RealmList<RealmCoordinate> routeCoordinates) {
        this.routeCoordinates = routeCoordinates;
    }
}
