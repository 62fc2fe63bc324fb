/*
 * Realm model for a cancellation reason with an id and a display name, whose fields are read and
 * written through the generated proxy accessors.
 */
package com.landavik.booking.repository;

import io.realm.RealmObject;
import io.realm.com_landavik_booking_repository_RealmCancellationReasonRealmProxyInterface;

public class RealmCancellationReason extends RealmObject implements com_landavik_booking_repository_RealmCancellationReasonRealmProxyInterface {

    public String id;
    public String name;

    public RealmCancellationReason() {
    }

    /**
     * Assigns through the realmSet$ accessors rather than the fields directly.
     */
    public RealmCancellationReason(String id, String name) {
        realmSet$id(id);
        realmSet$name(name);
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }
}
