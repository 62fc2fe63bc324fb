/*
 * Builds the JSON body of an address search, with or without a position to search around.
 */
package com.landavik.network;

import com.landavik.location.Coordinate;
import com.google.gson.annotations.SerializedName;

/**
 * Free-text address search, optionally around a position so nearer hits come first.
 */
public class AddressSearchRequestBody {

    @SerializedName("SearchText") private final String searchText;
    /**
     * Boxed Doubles so the text-only factory can leave both position fields null.
     */
    @SerializedName("Latitude") private final Double latitude;
    @SerializedName("Longitude") private final Double longitude;

    private AddressSearchRequestBody(String searchText, Double latitude, Double longitude) {
        this.searchText = searchText;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static AddressSearchRequestBody create(String searchText) {
        return new AddressSearchRequestBody(searchText, null, null);
    }

    public static AddressSearchRequestBody create(String searchText, Coordinate location) {
        // The coordinate's parts go into the two fields, e.g. a search for "Storgatan" near a
        // position sends the text plus its latitude and longitude.
        return new AddressSearchRequestBody(searchText, location.latitude(), location.longitude());
    }
}
