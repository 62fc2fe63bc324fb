package com.landavik.booking.models;

/**
 * The company carrying out a trip; EMPTY while none is assigned.
 */
public interface DeliveryCompany {

    DeliveryCompany EMPTY = new DeliveryCompany() {
    };
}
