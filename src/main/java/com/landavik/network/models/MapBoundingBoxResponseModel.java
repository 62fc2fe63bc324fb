package com.landavik.network.models;

import com.google.gson.annotations.SerializedName;

/**
 * The map area of the client config, by its four edges.
 */
public class MapBoundingBoxResponseModel {
    /**
     * Boxed, so an edge missing from the config stays null rather than becoming 0.0.
     */
    @SerializedName("SouthLatitude")
    public Double southLatitude;
    @SerializedName("NorthLatitude")
    public Double northLatitude;
    @SerializedName("WestLongitude")
    public Double westLongitude;
    @SerializedName("EastLongitude")
    public Double eastLongitude;
}
