/*
 * Converts between the app's Coordinate, the maps LatLng and the network CoordinateModel, and
 * measures distances through Android's Location.distanceBetween. The list converters build new
 * lists element by element. Model lists pass through LatLng on their way to Coordinate.
 */
package com.landavik.util;

import android.location.Location;

import com.landavik.location.Coordinate;
import com.landavik.network.CoordinateModel;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MapsUtil {

    public static LatLng toLatLng(Coordinate coordinate) {
        return new LatLng(coordinate.latitude(), coordinate.longitude());
    }

    /**
     * Returns a new mutable list in input order; a null list throws NullPointerException from the
     * loop.
     */
    public static List<LatLng> toLatLngs(List<Coordinate> coordinates) {
        final List<LatLng> latLngs = new ArrayList<>();
        for (Coordinate coordinate : coordinates) {
            latLngs.add(toLatLng(coordinate));
        }
        return latLngs;
    }

    public static Coordinate toCoordinate(LatLng latLng) {
        return Coordinate.create(latLng.latitude, latLng.longitude);
    }

    public static List<Coordinate> toCoordinates(List<LatLng> latLngList) {
        final List<Coordinate> coordinates = new ArrayList<>();
        for (LatLng latLng : latLngList) {
            coordinates.add(toCoordinate(latLng));
        }
        return coordinates;
    }

    /**
     * A null or empty input yields an empty but mutable list, because toCoordinates copies the
     * empty result of latLngs into a new ArrayList.
     */
    public static List<Coordinate> modelToCoordinates(List<CoordinateModel> models) {
        return toCoordinates(latLngs(models));
    }

    public static List<LatLng> latLngs(List<CoordinateModel> coordinateModels) {
        // Null and empty input both give the shared immutable empty list; otherwise the copy is
        // wrapped read-only, so callers cannot add to it.
        if (coordinateModels == null || coordinateModels.isEmpty()) return Collections.emptyList();
        final List<LatLng> latLngs = new ArrayList<>(coordinateModels.size());
        for (CoordinateModel coordinateModel : coordinateModels) {
            latLngs.add(new LatLng(coordinateModel.getLat(), coordinateModel.getLon()));
        }
        return Collections.unmodifiableList(latLngs);
    }

    public static float distanceBetween(double latitudeA, double longitudeA, double latitudeB, double longitudeB) {
        // Location.distanceBetween writes the distance in meters into the first slot; a
        // one-element array asks for the distance only, without bearings.
        final float[] distance = new float[1];
        Location.distanceBetween(latitudeA, longitudeA, latitudeB, longitudeB, distance);
        return distance[0];
    }

    public static float distanceBetween(Coordinate first, Coordinate second) {
        return distanceBetween(first.latitude(), first.longitude(), second.latitude(), second.longitude());
    }

    public static float distanceBetween(LatLng first, LatLng second) {
        return distanceBetween(first.latitude, first.longitude, second.latitude, second.longitude);
    }
}
