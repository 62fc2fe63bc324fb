package com.landavik.content.booking.map.cars;

import com.landavik.location.Coordinate;

/**
 * A car to show on the map: where it is and which way it heads (degrees clockwise from north).
 */
public class Car {

    private final Coordinate position;
    private final float direction;

    /**
     * Position and direction are fixed once the car is made.
     */
    public Car(Coordinate position, float direction) {
        this.position = position;
        this.direction = direction;
    }

    public Coordinate getPosition() {
        return position;
    }

    public float getDirection() {
        return direction;
    }
}
