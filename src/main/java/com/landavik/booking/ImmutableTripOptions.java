/*
 * Holds a trip's attribute list as a read-only TripOptions value, compared by the list's contents.
 */
package com.landavik.booking;

import com.landavik.booking.trip.TripAttribute;
import com.landavik.booking.trip.TripOptions;

import java.util.Collections;
import java.util.List;

/**
 * The car attributes of a trip.
 */
public final class ImmutableTripOptions implements TripOptions {

    private final List<TripAttribute> attributes;

    public ImmutableTripOptions(List<TripAttribute> attributes) {
        // Wraps the list in an unmodifiable view without copying it, so changes made to the
        // original list still show here; a null list throws.
        this.attributes = Collections.unmodifiableList(attributes);
    }

    @Override
    public List<TripAttribute> getAttributes() {
        return attributes;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImmutableTripOptions && attributes.equals(((ImmutableTripOptions) o).attributes);
    }

    @Override
    public int hashCode() {
        return attributes.hashCode();
    }
}
