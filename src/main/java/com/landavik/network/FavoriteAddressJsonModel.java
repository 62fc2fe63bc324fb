/*
 * Gson model for a saved favourite address, moving data between the app's FavoriteAddress and the
 * server's JSON. One constructor mirrors an existing FavoriteAddress for updates, and another
 * builds a new entry from a search Address with a chosen label and scope. convert turns a parsed
 * response back into a FavoriteAddress. Enums travel as lowercase strings, with the scope spelled
 * "favourite", so the private from*String helpers reverse those spellings when converting.
 */
package com.landavik.network;

import com.landavik.api.entity.Address;
import com.landavik.location.Coordinate;
import com.landavik.nullability.Nullability;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import timber.log.Timber;

public class FavoriteAddressJsonModel {

    @SerializedName("AddressId")   private Integer addressId;
    @SerializedName("City")        private String city;
    @SerializedName("CountryCode") private String countryCode;
    @SerializedName("Latitude")    private Double latitude;
    @SerializedName("Label")       private String label;
    @SerializedName("Longitude")   private Double longitude;
    @SerializedName("Scope")       private String scope;
    @SerializedName("StreetLetter") private String streetLetter;
    @SerializedName("StreetName") private String streetName;
    @SerializedName("StreetNumber") private Integer streetNumber;
    @SerializedName("SubType") private String subType;
    @SerializedName("Type") private String type;
    @SerializedName("ZipCode") private String zipCode;
    @SerializedName("PlaceId") private String placeId;
    @SerializedName("Id") private String id;
    /**
     * Primitive, so it is false when the JSON omits it or when the Address constructor builds the
     * model.
     */
    @SerializedName("Locked") private boolean locked;

    /**
     * Mirrors an existing favourite field by field, keeping its server id, so it can be sent back.
     */
    FavoriteAddressJsonModel(@Nonnull FavoriteAddress address) {
        this.id = address.id();
        this.addressId = address.addressId();
        this.city = address.city();
        this.countryCode = address.countryCode();
        final Coordinate coordinate = address.location();
        // An empty coordinate is sent as null latitude and longitude rather than the sentinel's
        // values; convert maps a missing pair back to Coordinate.EMPTY.
        if (Coordinate.EMPTY.equals(coordinate)) {
            this.latitude = null;
            this.longitude = null;
        } else {
            this.latitude = coordinate.latitude();
            this.longitude = coordinate.longitude();
        }
        this.label = address.label();
        this.locked = address.locked();
        // Enum name lowercased with the API's spelling, e.g. FAVORITE becomes "favourite" and HOME
        // becomes "home"; fromScopeString reverses it.
        this.scope = address.scope().name().toLowerCase(Locale.US).replaceAll("favorite", "favourite");
        this.streetLetter = address.streetLetter();
        this.streetName = address.streetName();
        this.streetNumber = address.streetNumber();
        // A missing subtype is sent as an empty string, which convert reads back as null.
        this.subType = address.subType() == null ? "" : address.subType().name().toLowerCase(Locale.US);
        this.type = address.type().name().toLowerCase(Locale.US);
        this.zipCode = address.zipCode();
    }

    /**
     * The request body for adding or updating a favourite on the server, built from an address.
     * @param address the search address result.
     * @param label the label to save it under.
     * @param scope the scope to save it under.
     */
    FavoriteAddressJsonModel(@Nonnull Address address,
            @Nonnull String label,
            @Nonnull FavoriteAddress.Scope scope) {
        // Id and locked are not set here, so a new entry goes out with a null id and locked false.
        this.addressId = address.getId();
        this.city = address.getCity();
        this.countryCode = address.getCountryCode();
        this.latitude = address.getLatitude();
        this.label = label;
        this.longitude = address.getLongitude();
        this.scope = scope.name().toLowerCase(Locale.US).replaceAll("favorite", "favourite");
        this.streetLetter = address.getStreetLetter();
        this.streetName = address.getStreetName();
        this.streetNumber = address.getStreetNumber();
        // Subtype and type are copied as the Address's strings, unlike the other constructor,
        // which lowercases enum names.
        this.subType = address.getSubType();
        this.type = address.getType();
        this.zipCode = address.getZipCode();
        this.placeId = address.getPlaceId();
    }

    /**
     * Convert from string to {@link FavoriteAddress.AddressType}.
     * @param type the string representation received from the API
     * @return the enum representation of that we can use.
     */
    private static FavoriteAddress.AddressType fromTypeString(@Nonnull String type) {
        // Matching is case-insensitive; any string outside these six stops the conversion with an
        // exception rather than guessing a type.
        switch (type.toLowerCase(Locale.ENGLISH)) {
            case "area":
                return FavoriteAddress.AddressType.AREA;
            case "road":
                return FavoriteAddress.AddressType.ROAD;
            case "place":
                return FavoriteAddress.AddressType.PLACE;
            case "institution":
                return FavoriteAddress.AddressType.INSTITUTION;
            case "gps":
                return FavoriteAddress.AddressType.GPS;
            case "unknown":
                return FavoriteAddress.AddressType.UNKNOWN;
            default:
                throw new IllegalStateException(String.format(Locale.US, "No %s for string %s",
                        FavoriteAddress.AddressType.class.getSimpleName(),
                        type));
        }
    }

    /**
     * Nullable return type since subtype could be empty string.
     */
    @Nullable
    private static FavoriteAddress.AddressSubType fromSubTypeString(@Nonnull String subType) {
        // Only "airport" is known; anything else is logged as a warning and treated as no subtype
        // instead of failing.
        switch (subType.toLowerCase(Locale.ENGLISH)) {
            case "airport":
                return FavoriteAddress.AddressSubType.AIRPORT;
            default:
                Timber.w(String.format(Locale.US, "No %s for string %s",
                        FavoriteAddress.AddressSubType.class.getSimpleName(),
                        subType));
                return null;
        }
    }

    /**
     * Missing text fields default to "", while streetNumber, subType and placeId may stay null; a
     * missing id or addressId makes it throw.
     */
    @Nonnull
    FavoriteAddress convert() {
        // Both parts are needed; a lone latitude or longitude yields Coordinate.EMPTY.
        final Coordinate coordinate =  latitude != null && longitude != null
                ? Coordinate.create(latitude, longitude)
                : Coordinate.EMPTY;

        return FavoriteAddress.builder()
                .setId(this.id)
                .setAddressId(this.addressId)
                .setCity(Nullability.valueOrDefault(city, ""))
                .setCountryCode(Nullability.valueOrDefault(countryCode, ""))
                .setLocation(coordinate)
                .setLabel(Nullability.valueOrDefault(label, ""))
                .setLocked(this.locked)
                .setScope(fromScopeString(this.scope))
                .setStreetLetter(Nullability.valueOrDefault(streetLetter, ""))
                .setStreetName(Nullability.valueOrDefault(streetName, ""))
                .setStreetNumber(streetNumber)
                .setSubType((this.subType == null || this.subType.isEmpty()) ? null : fromSubTypeString(subType))
                .setType(fromTypeString(this.type))
                .setZipCode(Nullability.valueOrDefault(zipCode, ""))
                .setPlaceId(this.placeId)
                .build();
    }

    /**
     * Convert from string to {@link FavoriteAddress.Scope} as saved to the API.
     * @param scope string representation.
     * @return The enum representation.
     */
    @Nonnull
    private static FavoriteAddress.Scope fromScopeString(@Nonnull String scope) {
        // Unlike type parsing, unknown scopes never throw: anything but home or work, including
        // "favourite", becomes FAVORITE.
        switch (scope.toLowerCase(Locale.ENGLISH)) {
            case "home":
                return FavoriteAddress.Scope.HOME;
            case "work":
                return FavoriteAddress.Scope.WORK;
            case "favourite":
                return FavoriteAddress.Scope.FAVORITE;
            default:
                return FavoriteAddress.Scope.FAVORITE;
        }
    }

}
