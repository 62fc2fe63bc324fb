package com.landavik.booking.trip;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * The state of a booked trip; the names are the API's status strings.
 */
public enum TripStatus {
    /** A pre-booked trip waiting for its time. */
    Pending,
    Idle,
    SearchingForCar,
    SearchingNewCab,
    Underway,
    WithCustomer,
    Completed,
    Cancelled,
    /** Handled by another system. */
    External,
    Unknown;

    /**
     * Pending counts as active; Idle, Completed, Cancelled, External and Unknown do not.
     */
    public boolean isActive() {
        return this == Pending || this == SearchingForCar || this == SearchingNewCab
                || this == Underway || this == WithCustomer;
    }

    public boolean isCompleted() {
        return this == Completed;
    }

    /**
     * The status for an API status string, matched ignoring case; an idle pre-booked trip is
     * Pending, and an unknown string is Unknown.
     */
    public static TripStatus fromStatus(@Nullable String status, boolean isPreBooked) {
        for (TripStatus tripStatus : values()) {
            if (tripStatus.name().equalsIgnoreCase(status)) {
                // Only Idle is remapped. Example: ("idle", true) gives Pending, ("IDLE", false)
                // gives Idle, ("Underway", true) gives Underway.
                return tripStatus == Idle && isPreBooked ? Pending : tripStatus;
            }
        }
        // A null status also ends up here.
        return Unknown;
    }

    /**
     * In declaration order: Pending, SearchingForCar, SearchingNewCab, Underway, WithCustomer.
     */
    public static String[] activeStatusesAsStrings() {
        final List<String> names = new ArrayList<>();
        for (TripStatus tripStatus : values()) {
            if (tripStatus.isActive()) {
                names.add(tripStatus.name());
            }
        }
        return names.toArray(new String[0]);
    }
}
