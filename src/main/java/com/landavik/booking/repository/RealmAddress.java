/*
 * Converts a trip point between the app's StreetLocation and a flat stored record, in both
 * directions. create gives null for an unset point, and toStreetLocation turns a null link back
 * into StreetLocation.EMPTY, so an absent from, to or via point comes back as EMPTY after being
 * stored and loaded. The address part is copied field by field into nullable columns, with a
 * separate flag saying whether any address was present. RealmBooking and RealmPartialBooking use
 * both methods for their three route points.
 */
package com.landavik.booking.repository;

import com.landavik.api.entity.Address;
import com.landavik.location.Coordinate;
import com.landavik.models.address.StreetLocation;

import io.realm.RealmObject;

import javax.annotation.Nullable;

/**
 * A stored trip point: its position and, when known, the street address there.
 */
public class RealmAddress extends RealmObject {

    /**
     * The point's own position, always written by create for a non-empty location; it is kept
     * apart from addressLatitude and addressLongitude, which are copied from the Address and can
     * be null.
     */
    public double latitude;
    public double longitude;
    /**
     * toStreetLocation reads this flag, not the address columns, to choose between a rebuilt
     * Address and null, so an Address whose fields are all null still loads as an Address.
     */
    public boolean hasAddress;
    /**
     * Boxed and String columns from here on hold the Address fields; they stay null whenever
     * hasAddress is false.
     */
    public Integer addressId;
    public String streetName;
    public Integer streetNumber;
    public String streetLetter;
    public String city;
    public String zipCode;
    public String type;
    public String subType;
    public String countryCode;
    public Double addressLatitude;
    public Double addressLongitude;
    public String placeId;

    /**
     * Realm needs a public no-argument constructor to create instances of a RealmObject subclass.
     */
    public RealmAddress() {
    }

    /**
     * Null for a point that is not set (StreetLocation.EMPTY).
     */
    @Nullable
    public static RealmAddress create(StreetLocation location) {
        // The null check runs first, so equals is never called on a null location; both cases give
        // no record, which the booking records keep as a null link.
        if (location == null || StreetLocation.EMPTY.equals(location)) {
            return null;
        }
        final RealmAddress realmAddress = new RealmAddress();
        // A non-empty location must carry a coordinate, because getCoordinate() is dereferenced
        // here without a check.
        realmAddress.realmSet$latitude(location.getCoordinate().latitude());
        realmAddress.realmSet$longitude(location.getCoordinate().longitude());
        final Address address = location.getAddress();
        realmAddress.realmSet$hasAddress(address != null);
        // Without an address, every address column keeps its default null, and only the coordinate
        // and the false flag are set.
        if (address != null) {
            realmAddress.realmSet$addressId(address.getId());
            realmAddress.realmSet$streetName(address.getStreetName());
            realmAddress.realmSet$streetNumber(address.getStreetNumber());
            realmAddress.realmSet$streetLetter(address.getStreetLetter());
            realmAddress.realmSet$city(address.getCity());
            realmAddress.realmSet$zipCode(address.getZipCode());
            realmAddress.realmSet$type(address.getType());
            realmAddress.realmSet$subType(address.getSubType());
            realmAddress.realmSet$countryCode(address.getCountryCode());
            realmAddress.realmSet$addressLatitude(address.getLatitude());
            realmAddress.realmSet$addressLongitude(address.getLongitude());
            realmAddress.realmSet$placeId(address.getPlaceId());
        }
        return realmAddress;
    }

    /**
     * A missing stored point (null, e.g. after the addresses were cleared) is StreetLocation.EMPTY.
     */
    public static StreetLocation toStreetLocation(@Nullable RealmAddress realmAddress) {
        if (realmAddress == null) {
            return StreetLocation.EMPTY;
        }
        // The Address constructor gets the columns in the same order that create read the getters,
        // so each value returns to the field it came from.
        final Address address = realmAddress.realmGet$hasAddress()
                ? new Address(realmAddress.realmGet$addressId(), realmAddress.realmGet$streetName(),
                        realmAddress.realmGet$streetNumber(), realmAddress.realmGet$streetLetter(),
                        realmAddress.realmGet$city(), realmAddress.realmGet$zipCode(), realmAddress.realmGet$type(),
                        realmAddress.realmGet$subType(), realmAddress.realmGet$countryCode(),
                        realmAddress.realmGet$addressLatitude(), realmAddress.realmGet$addressLongitude(),
                        realmAddress.realmGet$placeId())
                : null;
        // The coordinate is rebuilt from the point columns in every case; the Address, or null, is
        // attached to it.
        return new StreetLocation(Coordinate.create(realmAddress.realmGet$latitude(), realmAddress.realmGet$longitude()),
                address);
    }

    /**
     * Plain column accessors; the conversion methods above read and write the record only through
     * these, not through the fields.
     */
    public double realmGet$latitude() {
        return latitude;
    }

    public void realmSet$latitude(double latitude) {
        this.latitude = latitude;
    }

    public double realmGet$longitude() {
        return longitude;
    }

    public void realmSet$longitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean realmGet$hasAddress() {
        return hasAddress;
    }

    public void realmSet$hasAddress(boolean hasAddress) {
        this.hasAddress = hasAddress;
    }

    public Integer realmGet$addressId() {
        return addressId;
    }

    public void realmSet$addressId(Integer addressId) {
        this.addressId = addressId;
    }

    public String realmGet$streetName() {
        return streetName;
    }

    public void realmSet$streetName(String streetName) {
        this.streetName = streetName;
    }

    public Integer realmGet$streetNumber() {
        return streetNumber;
    }

    public void realmSet$streetNumber(Integer streetNumber) {
        this.streetNumber = streetNumber;
    }

    public String realmGet$streetLetter() {
        return streetLetter;
    }

    public void realmSet$streetLetter(String streetLetter) {
        this.streetLetter = streetLetter;
    }

    public String realmGet$city() {
        return city;
    }

    public void realmSet$city(String city) {
        this.city = city;
    }

    public String realmGet$zipCode() {
        return zipCode;
    }

    public void realmSet$zipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String realmGet$type() {
        return type;
    }

    public void realmSet$type(String type) {
        this.type = type;
    }

    public String realmGet$subType() {
        return subType;
    }

    public void realmSet$subType(String subType) {
        this.subType = subType;
    }

    public String realmGet$countryCode() {
        return countryCode;
    }

    public void realmSet$countryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public Double realmGet$addressLatitude() {
        return addressLatitude;
    }

    public void realmSet$addressLatitude(Double addressLatitude) {
        this.addressLatitude = addressLatitude;
    }

    public Double realmGet$addressLongitude() {
        return addressLongitude;
    }

    public void realmSet$addressLongitude(Double addressLongitude) {
        this.addressLongitude = addressLongitude;
    }

    public String realmGet$placeId() {
        return placeId;
    }

    public void realmSet$placeId(String placeId) {
        this.placeId = placeId;
    }
}
