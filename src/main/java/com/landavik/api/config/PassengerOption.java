package com.landavik.api.config;

/**
 * One choice of passenger count offered by the client config: its label and the value sent with
 * a booking.
 */
public class PassengerOption {

    private final String name;
    private final Integer value;

    public PassengerOption(String name, Integer value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Integer getValue() {
        return value;
    }
}
