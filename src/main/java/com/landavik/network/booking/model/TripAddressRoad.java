/*
 * Describes a street address for outgoing trip queries. The type is fixed to road, so the JSON
 * carries Type "road" beside id, city, country code, street name, number, letter and zip code. All
 * fields are final and set only by the constructor. equals and hashCode use the same seven fields
 * null-safely. hashCode also mixes in the constant type, which equal objects share, so the two
 * methods stay consistent.
 */
package com.landavik.network.booking.model;

import com.google.gson.annotations.SerializedName;

public class TripAddressRoad implements TripAddress {

    @SerializedName("Type")
    private final String type;

    @SerializedName("Id")
    private final Integer id;

    @SerializedName("City")
    private final String city;

    @SerializedName("CountryCode")
    private final String countryCode;

    @SerializedName("StreetName")
    private final String streetName;

    @SerializedName("StreetNumber")
    private final Integer streetNumber;

    @SerializedName("StreetLetter")
    private final String streetLetter;

    @SerializedName("ZipCode")
    private final String zipCode;


    public TripAddressRoad(
            Integer id,
            String city,
            String countryCode,
            String streetName,
            Integer streetNumber,
            String streetLetter,
            String zipCode
    ) {
        this.type = "road";
        this.id = id;
        this.city = city;
        this.countryCode = countryCode;
        this.streetName = streetName;
        this.streetNumber = streetNumber;
        this.streetLetter = streetLetter;
        this.zipCode = zipCode;
    }

    @SuppressWarnings("EqualsReplaceableByObjectsCall")
    @Override
    public boolean equals(Object object) {

        if (this == object) {
            return true;
        }

        if (!(object instanceof TripAddressRoad)) {
            return false;
        }

        final TripAddressRoad other = (TripAddressRoad) object;

        // Two values match when both are null or when equals holds for them. type is left out,
        // since the constructor always sets it to road.
        return (this.id == null ? other.id == null : this.id.equals(other.id))
               && (this.city == null ? other.city == null : this.city.equals(other.city))
               && (this.countryCode == null ? other.countryCode == null : this.countryCode.equals(other.countryCode))
               && (this.streetName == null ? other.streetName == null : this.streetName.equals(other.streetName))
               && (this.streetNumber == null ? other.streetNumber == null : this.streetNumber.equals(other.streetNumber))
               && (this.streetLetter == null ? other.streetLetter == null : this.streetLetter.equals(other.streetLetter))
               && (this.zipCode == null ? other.zipCode == null : this.zipCode.equals(other.zipCode));
    }

    @Override
    public int hashCode() {

        int result = 0;

        final int prime = 31;
        // the type is always "road"
        result = result * prime + "road".hashCode();
        // Each step multiplies by 31 and adds the field's hash, or 0 for null. With every field
        // null, the result is the hash of "road" times 31 to the seventh power, wrapping on int
        // overflow.
        result = prime * result + (this.id == null ? 0 : this.id.hashCode());
        result = prime * result + (this.city == null ? 0 : this.city.hashCode());
        result = prime * result + (this.countryCode == null ? 0 : this.countryCode.hashCode());
        result = prime * result + (this.streetName == null ? 0 : this.streetName.hashCode());
        result = prime * result + (this.streetNumber == null ? 0 : this.streetNumber.hashCode());
        result = prime * result + (this.streetLetter == null ? 0 : this.streetLetter.hashCode());
        result = prime * result + (this.zipCode == null ? 0 : this.zipCode.hashCode());

        return result;
    }
}
