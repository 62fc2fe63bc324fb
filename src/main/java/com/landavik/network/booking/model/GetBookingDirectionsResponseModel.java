package com.landavik.network.booking.model;

import com.google.gson.annotations.SerializedName;
import com.landavik.network.CoordinateModel;

import java.util.List;

/**
 * The route between a trip's points for a travel mode.
 */
public class GetBookingDirectionsResponseModel {

    /**
     * Null when the reply has no "Coordinates" key.
     */
    @SerializedName("Coordinates") public List<CoordinateModel> coordinates;
}
