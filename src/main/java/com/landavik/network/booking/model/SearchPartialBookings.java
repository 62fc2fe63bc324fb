package com.landavik.network.booking.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a booking search; cursor asks for the next page when pagination is used.
 */
public class SearchPartialBookings {
    @SerializedName("PartialBookings") public List<PartialBookingModel> partialBookings;

    @SerializedName("HitCount") public Integer hitCount;

    /**
     * Pass back to getHistoryBookingsFromCursor for the next page.
     */
    @SerializedName("Cursor") public String cursor;

    @SerializedName("Provider") public String provider;

    /**
     * Primitive, so a missing key reads as false.
     */
    @SerializedName("UsePagination") public boolean usePagination;
}
