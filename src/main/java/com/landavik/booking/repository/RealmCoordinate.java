/*
 * Stores one latitude and longitude pair; getLat, setLat, getLon and setLon route through the
 * realmGet$ and realmSet$ accessors instead of touching the fields.
 */
package com.landavik.booking.repository;

import io.realm.RealmObject;

/**
 * A stored position, linked from route polylines and campaign areas.
 */
public class RealmCoordinate extends RealmObject {

    public double lat;
    public double lon;

    public double realmGet$lat() {
        return lat;
    }

    public void realmSet$lat(double lat) {
        this.lat = lat;
    }

    public double realmGet$lon() {
        return lon;
    }

    public void realmSet$lon(double lon) {
        this.lon = lon;
    }

    /**
     * Bean-style names over the same two columns.
     */
    public double getLat() {
        return realmGet$lat();
    }

    public void setLat(double lat) {
        realmSet$lat(lat);
    }

    public double getLon() {
        return realmGet$lon();
    }

    public void setLon(double lon) {
        realmSet$lon(lon);
    }
}
