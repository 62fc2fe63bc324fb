package com.landavik.network.booking.model;

/**
 * The fleets and messages of the region around a location.
 */
public class GetRegionDataResponseModel {
}
