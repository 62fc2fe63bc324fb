package com.landavik.booking.trip;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * A car attribute a trip can be ordered with; the name is the API's order attribute string.
 */
public enum TripAttribute {
    /**
     * Renaming a constant changes the string matched against the API.
     */
    StationWagon,
    EnvironmentallyFriendlyCar;

    /**
     * The attributes this app shows.
     */
    public static final Set<TripAttribute> supportedAttributes =
            Collections.unmodifiableSet(EnumSet.allOf(TripAttribute.class));

    /**
     * The attribute for an API string, matched ignoring case; null when there is none.
     */
    @Nullable
    public static TripAttribute getByName(@Nullable String name) {
        // equalsIgnoreCase is false for a null name, so null gives null instead of throwing.
        for (TripAttribute attribute : values()) {
            if (attribute.name().equalsIgnoreCase(name)) {
                return attribute;
            }
        }
        return null;
    }
}
