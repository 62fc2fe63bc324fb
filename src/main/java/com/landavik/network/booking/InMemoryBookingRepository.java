/*
 * Keeps bookings, partial bookings and trip route polylines in maps keyed by the trip id string.
 * It publishes changes through replay processors that each hold only the latest value, so a new
 * subscriber at once gets the current list or the last booking. Each update writes its map and
 * then emits both the single item and a fresh copy of all values. This work happens when the
 * method is called, not on subscription, and the method returns an already completed Completable.
 */
package com.landavik.network.booking;

import androidx.collection.ArrayMap;

import com.landavik.booking.PartialBookingTrip;
import com.landavik.booking.models.Booking;
import com.landavik.booking.models.PartialBooking;
import com.landavik.booking.models.TripPolyline;
import com.landavik.booking.repository.BookingRepository;
import com.landavik.booking.trip.TripId;
import com.landavik.booking.trip.TripStatus;
import com.landavik.network.CoordinateModel;
import com.landavik.nullability.Nullability;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.processors.ReplayProcessor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.joda.time.DateTime;

public class InMemoryBookingRepository implements BookingRepository {

    /**
     * A replay size of 1 means late subscribers see only the most recent emission, and nothing
     * before the first update.
     */
    private final ReplayProcessor<List<Booking>> bookingListSubject = ReplayProcessor.createWithSize(1);
    private final ReplayProcessor<List<PartialBooking>> partialBookingListSubject = ReplayProcessor.createWithSize(1);
    private final ReplayProcessor<List<TripPolyline>> tripPolylineListSubject = ReplayProcessor.createWithSize(1);

    /**
     * Records every id passed through update or updatePartial, and getActiveBookingsListStream
     * uses it to decide which partial bookings are emitted.
     */
    Set<String> bookingIds = new HashSet<>();

    /**
     * Emitted lists are new ArrayLists copied from values(), so later changes to these maps do not
     * alter lists already handed to subscribers.
     */
    Map<String, Booking> bookings = new ArrayMap<>();
    Map<String, PartialBooking> partialBookings = new ArrayMap<>();
    Map<String, TripPolyline> tripPolylines = new ArrayMap<>();
    private final ReplayProcessor<Booking> bookingSubject = ReplayProcessor.createWithSize(1);
    private final ReplayProcessor<PartialBooking> partialBookingSubject = ReplayProcessor.createWithSize(1);

    @Override
    public Flowable<List<Booking>> getBookings() {
        return bookingListSubject;
    }

    @Override
    public Flowable<Booking> bookingStream() {
        // Prepending EMPTY gives every subscriber an immediate value. distinctUntilChanged drops
        // consecutive equal bookings, so two updates with equal bookings reach an active
        // subscriber once.
        return bookingSubject.startWith(Booking.EMPTY)
                .distinctUntilChanged();
    }

    @Override
    public Flowable<Booking> bookingStream(@Nonnull final TripId id) {
        // The filter is applied after the EMPTY start, so EMPTY passes only if its matches()
        // accepts the id.
        return bookingStream()
                .filter(booking -> booking.matches(id));
    }

    @Override
    public Maybe<Booking> getBooking(@Nonnull final TripId tripId) {
        // The map is read when this method is called, not when the returned Maybe is subscribed.
        Booking booking = bookings.get(tripId.getId());
        if (booking != null) {
            return Maybe.just(booking);
        }
        else {
            return Maybe.empty();
        }
    }

    @Override
    public Flowable<List<TripPolyline>> getTripPolylines() {
        return tripPolylineListSubject;
    }

    @Override
    public Flowable<TripPolyline> getTripPolylineStream(final TripId tripId) {
        // Every list change re-emits each matching polyline, so subscribers also receive repeats
        // for routes that did not change.
        return tripPolylineListSubject.flatMap(polylines -> Flowable.fromIterable(polylines)
                .filter(polyline -> polyline.getTripId().isSame(tripId)));
    }

    @Override
    public Maybe<TripPolyline> getTripPolyline(final @Nonnull TripId tripId) {
        TripPolyline polyline = tripPolylines.get(tripId.getId());
        if (polyline != null) {
            return Maybe.just(polyline);
        }
        else {
            return Maybe.empty();
        }
    }

    @Override
    public Completable updatePartial(@Nonnull final PartialBooking booking) {
        String id = booking.id().getId();
        bookingIds.add(id);
        partialBookings.put(id, booking);
        partialBookingSubject.onNext(booking);

        partialBookingListSubject.onNext(new ArrayList<>(partialBookings.values()));
        return Completable.complete();
    }

    @Override
    public Completable update(@Nonnull final Booking booking) {
        String id = booking.id().getId();
        bookingIds.add(id);
        bookings.put(id, booking);
        bookingSubject.onNext(booking);
        bookingListSubject.onNext(new ArrayList<>(bookings.values()));
        return Completable.complete();
    }

    @Override
    public Completable setTripRouteCoordinates(@Nonnull final TripId tripId, @Nullable final List<CoordinateModel> coordinates) {
        // Null coordinates remove the route. In both cases the whole list is re-emitted, and it
        // may be empty.
        if (coordinates == null) {
            tripPolylines.remove(tripId.getId());
        }
        else {
            tripPolylines.put(tripId.getId(), new TripPolyline(tripId, coordinates));
        }

        tripPolylineListSubject.onNext(new ArrayList<>(tripPolylines.values()));
        return Completable.complete();
    }

    @Override
    public Completable removeAllBookings() {
        return Completable.complete();
    }

    @Override
    public Completable removeAllPartialBookings() {
        return Completable.complete();
    }

    @Override
    public Completable clearBookingData() {
        return Completable.complete();
    }

    @Override
    public Completable updateActivePartialBookings(@Nonnull final List<PartialBooking> activeBookings) {
        // getValue returns the last emitted list, or null before the first partial update, which
        // becomes an empty list here.
        final List<PartialBooking> emittedPartialBookings = Nullability.valueOrDefault(partialBookingListSubject.getValue(), new ArrayList<>());
        Completable completable = Completable.complete();
        // updatePartial runs as soon as it is called in these loops, so the maps change and
        // emissions happen before the returned Completable is subscribed. Example: with {A,B}
        // emitted and {B,C} active, A is re-stored with Unknown status and its other fields kept,
        // and then B and C are stored.
        for (PartialBooking booking : emittedPartialBookings) {
            boolean found = false;
            for (PartialBooking activeBooking : activeBookings) {
                if (booking.id().isSame(activeBooking.id())) {
                    found = true;
                    break;
                }
            }

            // Bookings no longer reported as active are kept with an unknown status
            if (!found) {
                completable = completable.andThen(updatePartial(PartialBookingTrip.builder()
                        .setId(booking.id())
                        .setCanModify(booking.canModify())
                        .setCanCancel(booking.canCancel())
                        .setStatus(TripStatus.Unknown)
                        .setRoute(booking.route())
                        .setOrderDate(booking.orderDate())
                        .setPickupTime(booking.pickupTime())
                        .setPrice(booking.price())
                        .setContactInfo(booking.contactInfo())
                        .build()));
            }
        }

        for (PartialBooking booking : activeBookings) {
            completable = completable.andThen(updatePartial(booking));
        }

        return completable;
    }

    @Override
    public Flowable<List<PartialBooking>> getActiveBookingsListStream() {
        // Each list is filtered to known ids and active trips. distinctUntilChanged compares the
        // resulting lists with equals, so an update that leaves the active set unchanged emits
        // nothing.
        return partialBookingListSubject
                .flatMap(bookingList -> Flowable.fromIterable(bookingList)
                        .filter(booking -> bookingIds.contains(booking.id().getId()))
                        .filter(PartialBooking::isTripActive)
                        .toList()
                        .toFlowable())
                .distinctUntilChanged();
    }

    @Override
    public Flowable<DateTime> getLastCompletedBookingDate() {
        // The bookings map is iterated on subscription. Order dates of inactive bookings are
        // sorted in ascending order with nulls dropped, and only the latest is emitted, or nothing
        // when there is none.
        return Flowable.fromIterable(bookings.values())
                .filter(booking -> !booking.isTripActive())
                .map(Booking::orderDate)
                .filter(orderDate -> orderDate != null)
                .toSortedList(Comparable::compareTo)
                .toFlowable()
                .flatMapIterable(sortedOrderDates -> sortedOrderDates)
                .takeLast(1);
    }

    @Override
    public Completable updatePartialBookings(@Nonnull List<PartialBooking> bookings) {
        return Completable.complete();
    }

    @Override
    public Flowable<List<PartialBooking>> getPartialBookingsListStream() {
        return Flowable.just(new ArrayList<>());
    }

}
