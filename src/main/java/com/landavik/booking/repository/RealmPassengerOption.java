/*
 * Persists one option as a name and an Integer value, which can therefore be null; the realmGet$
 * and realmSet$ pairs do nothing beyond reading and writing the two public fields.
 */
package com.landavik.booking.repository;

import io.realm.RealmObject;

/**
 * A stored passenger count choice of the client config.
 */
public class RealmPassengerOption extends RealmObject {

    public String name;
    public Integer value;

    public String realmGet$name() {
        return name;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public Integer realmGet$value() {
        return value;
    }

    public void realmSet$value(Integer value) {
        this.value = value;
    }
}
