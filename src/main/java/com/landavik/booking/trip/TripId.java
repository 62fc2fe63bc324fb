/*
 * Wraps an order id string and compares trips by that string alone.
 */
package com.landavik.booking.trip;

import javax.annotation.Nullable;

/**
 * The id of a booked trip (the API's OrderId).
 */
public final class TripId {

    private final String id;

    public TripId(String id) {
        this.id = id;
    }

    public static TripId create(String id) {
        return new TripId(id);
    }

    public String getId() {
        return id;
    }

    /**
     * Unlike equals, this is false whenever either id is null, so two unset ids never count as the
     * same trip.
     */
    public boolean isSame(@Nullable TripId other) {
        return other != null && id != null && id.equals(other.id);
    }

    @Override
    public boolean equals(Object o) {
        // Two null ids are equal here, which matches hashCode returning 0 for a null id.
        return o instanceof TripId && (id == null ? ((TripId) o).id == null : id.equals(((TripId) o).id));
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return "TripId{" + id + "}";
    }
}
