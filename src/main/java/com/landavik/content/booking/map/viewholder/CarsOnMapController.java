package com.landavik.content.booking.map.viewholder;

import com.landavik.content.booking.map.cars.Car;

/**
 * Shows single cars on the map, each through a handler that a factory (the map's marker factory)
 * makes for it.
 */
public class CarsOnMapController {

    public CarsOnMapController() {
    }

    /**
     * Makes the handler that draws a car.
     */
    public interface CarHandlerFactory {
        CarHandler createCarHandler(Car car);
    }

    /**
     * Draws one car on the map.
     */
    public interface CarHandler {
    }
}
