package com.landavik.models.address;

import com.landavik.api.entity.Address;
import com.landavik.location.Coordinate;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * A point of a trip: its position and, when known, the street address there. EMPTY stands for a
 * point that is not set.
 */
public class StreetLocation {

    /**
     * Coordinate.EMPTY and no address, so its title and subtitle are both "".
     */
    public static final StreetLocation EMPTY = new StreetLocation(Coordinate.EMPTY, null);

    private final Coordinate coordinate;
    @Nullable private final Address address;

    public StreetLocation(Coordinate coordinate, @Nullable Address address) {
        this.coordinate = coordinate;
        this.address = address;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    @Nullable
    public Address getAddress() {
        return address;
    }

    /**
     * The street line of the address, e.g. "Storgatan 12B"; "" without an address.
     */
    public String getTitle() {
        // Without a street name the title is "", even when number or city are known.
        if (address == null || address.getStreetName() == null) {
            return "";
        }
        final StringBuilder title = new StringBuilder(address.getStreetName());
        // The letter follows the number with no space, e.g. "Storgatan", 12, "B" gives "Storgatan
        // 12B"; a letter without a number is dropped.
        if (address.getStreetNumber() != null) {
            title.append(' ').append(address.getStreetNumber());
            if (address.getStreetLetter() != null) {
                title.append(address.getStreetLetter());
            }
        }
        return title.toString();
    }

    /**
     * The city of the address; "" without one.
     */
    public String getSubtitle() {
        return address != null && address.getCity() != null ? address.getCity() : "";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof StreetLocation)) {
            return false;
        }
        final StreetLocation that = (StreetLocation) o;
        // coordinate must not be null here; address may be null on either side.
        return coordinate.equals(that.coordinate) && Objects.equals(address, that.address);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so equal locations hash alike.
        return Objects.hash(coordinate, address);
    }
}
