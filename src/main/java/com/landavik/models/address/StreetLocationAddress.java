package com.landavik.models.address;

import com.landavik.api.entity.Address;
import com.landavik.location.Coordinate;

/**
 * A trip point made from an address, at the address's position.
 */
public class StreetLocationAddress extends StreetLocation {

    private StreetLocationAddress(Address address) {
        // The position is taken from the address itself, so coordinate and address always agree.
        super(Coordinate.create(address.getLatitude(), address.getLongitude()), address);
    }

    public static StreetLocationAddress create(Address address) {
        return new StreetLocationAddress(address);
    }
}
