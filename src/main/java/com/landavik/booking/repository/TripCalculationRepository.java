/*
 * Prices a trip either from a full booking order or from preset booking data. Both overloads
 * return a Single that emits one TripCalculationEvent or fails.
 */
package com.landavik.booking.repository;

import com.landavik.booking.BookingOrder;
import com.landavik.booking.PresetBookingData;
import com.landavik.booking.TripCalculationEvent;

import io.reactivex.Single;

import javax.annotation.Nonnull;

/**
 * Calculates the price and times of trips.
 */
public interface TripCalculationRepository {

    @Nonnull
    Single<TripCalculationEvent> performTripCalculation(@Nonnull BookingOrder bookingOrder);

    @Nonnull
    Single<TripCalculationEvent> performTripCalculation(PresetBookingData data);
}
