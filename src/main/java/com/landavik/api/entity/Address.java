package com.landavik.api.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * An address as the API sends and takes it; type and subType are the API's lower-case strings.
 */
public class Address {

    @SerializedName("Id") private Integer id;
    @SerializedName("StreetName") private String streetName;
    @SerializedName("StreetNumber") private Integer streetNumber;
    @SerializedName("StreetLetter") private String streetLetter;
    @SerializedName("City") private String city;
    @SerializedName("ZipCode") private String zipCode;
    @SerializedName("Type") private String type;
    @SerializedName("SubType") private String subType;
    @SerializedName("CountryCode") private String countryCode;
    @SerializedName("Latitude") private Double latitude;
    @SerializedName("Longitude") private Double longitude;
    @SerializedName("PlaceId") private String placeId;

    public Address(Integer id, String streetName, Integer streetNumber, String streetLetter, String city,
                   String zipCode, String type, String subType, String countryCode, Double latitude,
                   Double longitude, String placeId) {
        this.id = id;
        this.streetName = streetName;
        this.streetNumber = streetNumber;
        this.streetLetter = streetLetter;
        this.city = city;
        this.zipCode = zipCode;
        this.type = type;
        this.subType = subType;
        this.countryCode = countryCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.placeId = placeId;
    }

    public Integer getId() {
        return id;
    }

    public String getStreetName() {
        return streetName;
    }

    public Integer getStreetNumber() {
        return streetNumber;
    }

    public String getStreetLetter() {
        return streetLetter;
    }

    /**
     * The address as one line, e.g. "Storgatan 12B, Lund": the street, with its number and letter
     * when withNumber, and the city when withCity.
     */
    public String getDescription(boolean withNumber, boolean withCity) {
        StringBuilder description = new StringBuilder(streetName == null ? "" : streetName);
        if (withNumber && streetNumber != null) {
            description.append(' ').append(streetNumber);
            if (streetLetter != null) {
                description.append(streetLetter);
            }
        }
        if (withCity && city != null && !city.isEmpty()) {
            if (description.length() > 0) {
                description.append(", ");
            }
            description.append(city);
        }
        return description.toString().trim();
    }

    public String getCity() {
        return city;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getPlaceId() {
        return placeId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Address)) {
            return false;
        }
        final Address that = (Address) o;
        return Objects.equals(id, that.id) && Objects.equals(streetName, that.streetName)
                && Objects.equals(streetNumber, that.streetNumber) && Objects.equals(streetLetter, that.streetLetter)
                && Objects.equals(city, that.city) && Objects.equals(zipCode, that.zipCode)
                && Objects.equals(type, that.type) && Objects.equals(subType, that.subType)
                && Objects.equals(countryCode, that.countryCode) && Objects.equals(latitude, that.latitude)
                && Objects.equals(longitude, that.longitude) && Objects.equals(placeId, that.placeId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, streetName, streetNumber, streetLetter, city, zipCode, type, subType,
                countryCode, latitude, longitude, placeId);
    }
}
