/*
 * Abstract value type for a saved address, with abstract accessors and a Builder that
 * AutoValue_FavoriteAddress implements; builder() starts a new value and toBuilder() copies an
 * existing one. toAddress converts it into the API Address, spelling the enums as lower-case names
 * and turning an empty location into missing coordinates.
 */
package com.landavik.network;

import com.landavik.api.entity.Address;
import com.landavik.location.Coordinate;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A saved address of the user (home, work or another favourite); AutoValue_FavoriteAddress holds
 * the values.
 */
public abstract class FavoriteAddress {

    public enum Scope {
        HOME, WORK, FAVORITE
    }

    public enum AddressType {
        AREA, ROAD, PLACE, INSTITUTION, GPS, UNKNOWN
    }

    public enum AddressSubType {
        AIRPORT
    }

    @Nonnull
    public abstract String id();

    public abstract int addressId();

    @Nonnull
    public abstract String streetName();

    @Nullable
    public abstract Integer streetNumber();

    @Nullable
    public abstract String streetLetter();

    @Nonnull
    public abstract String city();

    @Nonnull
    public abstract String zipCode();

    @Nonnull
    public abstract AddressType type();

    @Nullable
    public abstract AddressSubType subType();

    @Nonnull
    public abstract String countryCode();

    @Nonnull
    public abstract Scope scope();

    public abstract boolean locked();

    @Nonnull
    public abstract String label();

    /**
     * Coordinate.EMPTY stands for a favourite without a position; toAddress then sends no latitude
     * or longitude.
     */
    @Nonnull
    public abstract Coordinate location();

    @Nullable
    public abstract String placeId();

    /**
     * Gives a builder that starts with this value's fields, so single fields can be changed and a
     * new value built.
     */
    public abstract Builder toBuilder();

    public static Builder builder() {
        return new AutoValue_FavoriteAddress.Builder();
    }

    /**
     * The favourite as an API address, with type and subtype in the API's lower-case spelling.
     */
    public Address toAddress() {
        final Coordinate location = location();
        // Coordinate.EMPTY means no position, so both latitude and longitude are passed as null
        // instead of the empty coordinate's values.
        final boolean hasLocation = !Coordinate.EMPTY.equals(location);
        // Enum names are lower-cased with Locale.US, so the result does not depend on the device's
        // default locale, e.g. INSTITUTION becomes "institution" and AIRPORT becomes "airport"; a
        // missing subtype becomes "" instead of null.
        return new Address(addressId(), streetName(), streetNumber(), streetLetter(), city(), zipCode(),
                type().name().toLowerCase(Locale.US),
                subType() == null ? "" : subType().name().toLowerCase(Locale.US),
                countryCode(),
                hasLocation ? location.latitude() : null,
                hasLocation ? location.longitude() : null,
                placeId());
    }

    public abstract static class Builder {
        public abstract Builder setId(String id);

        public abstract Builder setAddressId(int addressId);

        public abstract Builder setStreetName(String streetName);

        public abstract Builder setStreetNumber(@Nullable Integer streetNumber);

        public abstract Builder setStreetLetter(String streetLetter);

        public abstract Builder setCity(String city);

        public abstract Builder setZipCode(String zipCode);

        public abstract Builder setType(AddressType type);

        public abstract Builder setSubType(@Nullable AddressSubType subType);

        public abstract Builder setCountryCode(String countryCode);

        public abstract Builder setScope(Scope scope);

        public abstract Builder setLocked(boolean locked);

        public abstract Builder setLabel(String label);

        public abstract Builder setLocation(Coordinate location);

        public abstract Builder setPlaceId(@Nullable String placeId);

        public abstract FavoriteAddress build();
    }
}
