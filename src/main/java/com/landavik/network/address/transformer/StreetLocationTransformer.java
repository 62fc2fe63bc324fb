/*
 * Converts API Address values and close-to replies into StreetLocation objects, using
 * Coordinate.EMPTY when an address lacks a position.
 */
package com.landavik.network.address.transformer;

import com.landavik.api.entity.Address;
import com.landavik.location.Coordinate;
import com.landavik.models.address.StreetLocation;
import com.landavik.network.address.model.CloseToModel;

import io.reactivex.Flowable;

import javax.annotation.Nonnull;

import retrofit2.Response;

/**
 * Turns API addresses into street locations.
 */
public final class StreetLocationTransformer {

    private StreetLocationTransformer() {
    }

    /**
     * An address without a position gets Coordinate.EMPTY.
     */
    @Nonnull
    public static StreetLocation asStreetLocation(@Nonnull Address address) {
        // Both parts must be present; an address with only a latitude still gets Coordinate.EMPTY,
        // while the address itself is kept.
        final Coordinate coordinate = address.getLatitude() != null && address.getLongitude() != null
                ? Coordinate.create(address.getLatitude(), address.getLongitude())
                : Coordinate.EMPTY;
        return new StreetLocation(coordinate, address);
    }

    /**
     * A failed reply, or one without an address, is an error.
     */
    public static Flowable<StreetLocation> fromCloseToResponse(Flowable<Response<CloseToModel>> responses) {
        return responses.map(response -> {
            final CloseToModel body = response.body();
            // The body is checked before body.address is read, because a failed reply can have a
            // null body.
            if (!response.isSuccessful() || body == null || body.address == null) {
                // Throwing inside map ends the Flowable with this error, e.g. a 404 reply gives a
                // message ending in "(HTTP 404)".
                throw new IllegalStateException("No address close to the location (HTTP " + response.code() + ")");
            }
            return asStreetLocation(body.address);
        });
    }
}
