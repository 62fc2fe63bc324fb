package com.landavik.trips;

import com.landavik.booking.models.PartialBooking;

import java.util.List;

/**
 * One page of bookings from a booking search, with what is needed to ask for the next.
 */
public class PartialBookingsResult {

    /**
     * Boxed, so hitCount can be null. partialBookings can be null as well, which TripUseCase turns
     * into an empty list.
     */
    public final Integer hitCount;
    public final String cursor;
    public final String provider;
    public final boolean usePagination;
    public final List<PartialBooking> partialBookings;

    public PartialBookingsResult(Integer hitCount, String cursor, String provider, boolean usePagination,
                                 List<PartialBooking> partialBookings) {
        this.hitCount = hitCount;
        this.cursor = cursor;
        this.provider = provider;
        this.usePagination = usePagination;
        this.partialBookings = partialBookings;
    }
}
