package com.landavik.api.config;

/**
 * The area the map is limited to, given by its four edges.
 */
public class MapBoundingBox {

    private final Double southLatitude;
    private final Double northLatitude;
    private final Double westLongitude;
    private final Double eastLongitude;

    public MapBoundingBox(Double southLatitude, Double northLatitude, Double westLongitude, Double eastLongitude) {
        this.southLatitude = southLatitude;
        this.northLatitude = northLatitude;
        this.westLongitude = westLongitude;
        this.eastLongitude = eastLongitude;
    }
}
