/*
 * An immutable latitude and longitude pair compared by value and built through create; EMPTY marks
 * the absence of a position.
 */
package com.landavik.location;

/**
 * A latitude and longitude; EMPTY stands for no position.
 */
public final class Coordinate {

    /**
     * Equality is by value, so create(0, 0) equals EMPTY.
     */
    public static final Coordinate EMPTY = new Coordinate(0, 0);

    private final double latitude;
    private final double longitude;

    private Coordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static Coordinate create(double latitude, double longitude) {
        return new Coordinate(latitude, longitude);
    }

    public double latitude() {
        return latitude;
    }

    public double longitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Coordinate)) {
            return false;
        }
        final Coordinate that = (Coordinate) o;
        // Double.compare makes NaN equal to NaN and tells 0.0 from -0.0, which matches
        // Double.hashCode below, so equal coordinates hash alike.
        return Double.compare(latitude, that.latitude) == 0 && Double.compare(longitude, that.longitude) == 0;
    }

    @Override
    public int hashCode() {
        // Latitude is weighted by 31 before longitude is added, so (1, 2) and (2, 1) usually hash
        // apart.
        return 31 * Double.hashCode(latitude) + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "Coordinate{" + latitude + ", " + longitude + "}";
    }
}
