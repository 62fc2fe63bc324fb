/*
 * Holds one campaign region as stored columns: an id, an amount with its currency, an hour window
 * with its time zone, and the area as an ordered list of linked coordinates. Only accessors are
 * defined; nothing here converts to or from another model.
 */
package com.landavik.booking.repository;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A stored campaign area of the client config; the end hour is kept as endTime.
 */
public class RealmCampaignRegion extends RealmObject {

    public String id;
    /**
     * Boxed columns, so any of these can be stored as null.
     */
    public Double amount;
    public String currency;
    public Integer startHour;
    public Integer endTime;
    public String timeZone;
    /**
     * Each point of the area is its own RealmCoordinate record, kept in list order.
     */
    public RealmList<RealmCoordinate> area;

    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public Double realmGet$amount() {
        return amount;
    }

    public void realmSet$amount(Double amount) {
        this.amount = amount;
    }

    public String realmGet$currency() {
        return currency;
    }

    public void realmSet$currency(String currency) {
        this.currency = currency;
    }

    public Integer realmGet$startHour() {
        return startHour;
    }

    public void realmSet$startHour(Integer startHour) {
        this.startHour = startHour;
    }

    public Integer realmGet$endTime() {
        return endTime;
    }

    public void realmSet$endTime(Integer endTime) {
        this.endTime = endTime;
    }

    public String realmGet$timeZone() {
        return timeZone;
    }

    public void realmSet$timeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public RealmList<RealmCoordinate> realmGet$area() {
        return area;
    }

    public void realmSet$area(RealmList<RealmCoordinate> area) {
        this.area = area;
    }
}
