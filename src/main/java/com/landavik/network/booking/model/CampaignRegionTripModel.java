package com.landavik.network.booking.model;

/**
 * The campaign area a calculated trip falls in.
 */
public class CampaignRegionTripModel {
}
