package com.landavik.booking.repository;

import com.landavik.booking.models.Booking;
import com.landavik.booking.models.PartialBooking;
import com.landavik.booking.models.TripPolyline;
import com.landavik.booking.trip.TripId;
import com.landavik.network.CoordinateModel;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.joda.time.DateTime;

/**
 * Local store of the user's bookings, partial bookings and trip routes; the streams emit again
 * when the stored data changes.
 */
public interface BookingRepository {

    Flowable<List<Booking>> getBookings();

    Flowable<Booking> bookingStream();

    /**
     * The booking with the id, Booking.EMPTY while there is none.
     */
    Flowable<Booking> bookingStream(@Nonnull TripId id);

    /**
     * A single read, unlike bookingStream(id), which keeps emitting as the booking changes.
     */
    Maybe<Booking> getBooking(@Nonnull TripId id);

    Flowable<List<TripPolyline>> getTripPolylines();

    Flowable<TripPolyline> getTripPolylineStream(TripId id);

    /**
     * A single read of the route; getTripPolylineStream keeps emitting as it changes.
     */
    Maybe<TripPolyline> getTripPolyline(@Nonnull TripId id);

    Completable updatePartial(@Nonnull PartialBooking booking);

    Completable update(@Nonnull Booking booking);

    /**
     * Null coordinates: the in-memory store removes the trip's route; the Realm store writes
     * nothing and keeps a stored route.
     */
    Completable setTripRouteCoordinates(@Nonnull TripId id, @Nullable List<CoordinateModel> coordinates);

    Completable removeAllBookings();

    Completable removeAllPartialBookings();

    Completable clearBookingData();

    /**
     * Stores the active bookings; stored active bookings not among them get status Unknown.
     */
    Completable updateActivePartialBookings(@Nonnull List<PartialBooking> activeBookings);

    Flowable<List<PartialBooking>> getActiveBookingsListStream();

    /**
     * A stream, so it emits again when the stored completed bookings change.
     */
    Flowable<DateTime> getLastCompletedBookingDate();

    Completable updatePartialBookings(@Nonnull List<PartialBooking> bookings);

    Flowable<List<PartialBooking>> getPartialBookingsListStream();
}
