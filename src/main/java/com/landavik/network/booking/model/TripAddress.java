package com.landavik.network.booking.model;

/**
 * An address in a trip request; each kind serializes its own "Type".
 */
public interface TripAddress {
}
