package com.landavik.booking;

import com.landavik.api.entity.Address;
import com.landavik.api.entity.Promotion;
import com.landavik.network.booking.model.CampaignRegionTripModel;

import java.util.List;

import org.joda.time.DateTime;

/**
 * The API's calculation of a trip: its price, times, promotions and the addresses it used.
 */
public interface TripCalculation {

    DateTime getPickupTime();

    DateTime getArrivalTime();

    BookingPrice getBookingPrice();

    List<Promotion> getPromotions();

    List<String> getOrderAttributes();

    CampaignRegionTripModel getCampaignRegionArea();

    Address getFromAddress();

    Address getToAddress();

    Address getViaAddress();

    /**
     * Boxed and may be null, so unboxing straight into a boolean can throw NullPointerException.
     */
    Boolean isTravelNow();
}
