package com.landavik.trips;

import com.landavik.api.entity.Address;
import com.landavik.booking.BookingTrip;
import com.landavik.booking.models.Booking;
import com.landavik.booking.models.PartialBooking;
import com.landavik.booking.models.TripPolyline;
import com.landavik.booking.repository.BookingRepository;
import com.landavik.booking.trip.TripId;
import com.landavik.booking.trip.TripStatus;
import com.landavik.content.booking.BookingDirectionsTravelMode;
import com.landavik.models.address.StreetLocation;
import com.landavik.network.ClientApi;
import com.landavik.network.CoordinateModel;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The user's trips: fetched from the backend (POST searchpartialbookings, GET booking/{id}),
 * kept in the booking repository, and read back from it as streams.
 */
@Singleton
public class TripUseCase {

    private final ClientApi clientApi;
    private final BookingRepository bookingRepository;
    /** Emits the id of a trip whose monitoring should stop. */
    private final PublishSubject<TripId> stopMonitoring = PublishSubject.create();

    @Inject
    public TripUseCase(ClientApi clientApi, BookingRepository bookingRepository) {
        this.clientApi = clientApi;
        this.bookingRepository = bookingRepository;
    }

    /**
     * Fetches the active trips and stores them as the active ones.
     */
    public Single<List<PartialBooking>> fetchActiveTrips() {
        // Only the first answer is used. A stream that ends without one fails with
        // NoSuchElementException.
        return clientApi.getActiveBookings()
                .firstOrError()
                .map(result -> result.partialBookings != null ? result.partialBookings : new ArrayList<PartialBooking>())
                .flatMap(trips -> bookingRepository.updateActivePartialBookings(trips).andThen(Single.just(trips)));
    }

    /**
     * Fetches the trip history, stores it, and fetches and stores each completed trip that can
     * still be rated. Emits those trips once.
     */
    public Flowable<List<Booking>> fetchCompletedUnratedTrips() {
        return clientApi.getHistoryBookings()
                .take(1)
                .map(result -> result.partialBookings != null ? result.partialBookings : new ArrayList<PartialBooking>())
                .concatMapSingle(trips -> bookingRepository.updatePartialBookings(trips)
                        .andThen(Flowable.fromIterable(trips)
                                .filter(trip -> trip.status() == TripStatus.Completed && Boolean.TRUE.equals(trip.canLeaveFeedback()))
                                .concatMapSingle(trip -> fetchBooking(trip.id()))
                                .toList()));
    }

    /**
     * The stored trip and its later changes; Booking.EMPTY while it is not stored.
     */
    public Flowable<Booking> getBookingStream(TripId id) {
        return bookingRepository.bookingStream(id);
    }

    /**
     * Fetches the trip now and then every periodMs, storing each answer, until the trip is no
     * longer active or stopMonitoringBooking is called for it.
     */
    public Completable monitorBookingUntilInactive(TripId id, long periodMs) {
        // Starts with a delay of 0, so with periodMs 5000, fetches start at 0, 5 and 10 s. Ticks
        // are dropped rather than queued while fetches lag.
        return Flowable.interval(0, periodMs, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .takeUntil(stopMonitoring.filter(id::isSame).toFlowable(BackpressureStrategy.LATEST))
                .concatMapSingle(tick -> fetchBooking(id))
                .takeUntil(booking -> !booking.isTripActive())
                .ignoreElements();
    }

    public void stopMonitoringBooking(TripId id) {
        stopMonitoring.onNext(id);
    }

    /**
     * The stored active trips, on every change.
     */
    public Flowable<List<PartialBooking>> getActiveTripsStream() {
        return bookingRepository.getActiveBookingsListStream();
    }

    /**
     * The stored trips, newest first, on every change.
     */
    public Flowable<List<PartialBooking>> getTripsStream() {
        return bookingRepository.getPartialBookingsListStream();
    }

    /**
     * The destination addresses of the stored completed trips, newest first.
     */
    public Single<List<Address>> getLastVisitedAddresses() {
        return bookingRepository.getPartialBookingsListStream()
                .firstOrError()
                .map(trips -> {
                    List<Address> addresses = new ArrayList<>();
                    for (PartialBooking trip : trips) {
                        // Trips with no route, destination or address are skipped.
                        StreetLocation to = trip.route() != null ? trip.route().getTo() : null;
                        if (trip.status() == TripStatus.Completed && to != null && to.getAddress() != null) {
                            addresses.add(to.getAddress());
                        }
                    }
                    return addresses;
                });
    }

    /**
     * Fetches and stores the trip, then fetches and stores the route its car drives (GET
     * directions). Emits the trip.
     */
    public Single<Booking> fetchBookingTripWithDirections(TripId id) {
        return fetchBooking(id)
                .flatMap(booking -> clientApi.getBookingDirections(BookingDirectionsTravelMode.DRIVING, booking)
                        .flatMapCompletable(directions -> bookingRepository.setTripRouteCoordinates(id, directions.coordinates))
                        .andThen(Single.just(booking)));
    }

    /**
     * The stored trip with its stored route (routeCoordinates null until one is stored), on every
     * change of either.
     */
    public Flowable<Booking> getBookingStreamWithDirections(TripId id) {
        Flowable<List<CoordinateModel>> routes = bookingRepository.getTripPolylineStream(id)
                .map(TripPolyline::getCoordinates)
                .startWith(Collections.<CoordinateModel>emptyList());
        return Flowable.combineLatest(getBookingStream(id), routes, (booking, route) ->
                BookingTrip.fromBooking(booking).setRouteCoordinates(route.isEmpty() ? null : route).build());
    }

    /**
     * Stores a changed trip, e.g. one that can no longer be rated.
     */
    public Completable updateBooking(Booking booking) {
        // Writes the full trip first, then its partial form.
        return bookingRepository.update(booking).andThen(bookingRepository.updatePartial(booking));
    }

    /**
     * Asks the backend to email the trip's confirmation (POST bookingconfirmation).
     */
    public Flowable<Boolean> sendActiveBookingConfirmationTo(TripId id, String email) {
        return clientApi.sendBookingConfirmation(id, email);
    }

    /**
     * The stored trip, or null when it is not stored.
     */
    @Nullable
    public Booking getCachedBooking(TripId id) {
        // Blocks the calling thread until the repository answers.
        return bookingRepository.getBooking(id).blockingGet();
    }

    private Single<Booking> fetchBooking(TripId id) {
        // Each fetched trip is stored before it is emitted.
        return clientApi.getBooking(id)
                .flatMap(booking -> updateBooking(booking).andThen(Single.just(booking)));
    }
}
