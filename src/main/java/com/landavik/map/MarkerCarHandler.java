/*
 * Pairs a car with the map marker drawn for it, as the CarHandler that CarsOnMapController works
 * with; both are fixed when the handler is built.
 */
package com.landavik.map;

import com.landavik.content.booking.map.cars.Car;
import com.landavik.content.booking.map.viewholder.CarsOnMapController;
import com.google.android.gms.maps.model.Marker;

/**
 * Draws a car as a map marker.
 */
class MarkerCarHandler implements CarsOnMapController.CarHandler {

    private final Car car;
    private final Marker marker;

    MarkerCarHandler(Car car, Marker marker) {
        this.car = car;
        this.marker = marker;
    }
}
