package com.landavik.network.booking.model;

/**
 * The route between a trip's points for a travel mode.
 */
public class GetBookingDirectionsResponseModel {
}
