/*
 * Stores and reads bookings, partial bookings and trip route polylines in Realm, and exposes them
 * as RxJava streams and completables. Every method first obtains a Realm from the shared
 * RealmSupplier. Read methods turn live query results into Flowables that emit again whenever the
 * stored data changes, mapping Realm objects to plain models as they go. Write methods run one
 * transaction inside doOnSuccess and then drop the Realm value, so callers only see completion or
 * error.
 */
package com.landavik.booking.repository;

import com.landavik.booking.models.Booking;
import com.landavik.booking.models.BookingHelpers;
import com.landavik.booking.models.PartialBooking;
import com.landavik.booking.models.TripPolyline;
import com.landavik.booking.trip.TripId;
import com.landavik.booking.trip.TripStatus;
import com.landavik.network.CoordinateModel;
import com.landavik.realm.RealmSupplier;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Singleton;

import org.joda.time.DateTime;

@Singleton
public class RealmBasedBookingRepository implements BookingRepository {

    /**
     * Source of the Realm instance each operation works on.
     */
    private final RealmSupplier realmSupplier;

    public RealmBasedBookingRepository(@Nonnull RealmSupplier realmSupplier) {
        this.realmSupplier = realmSupplier;
    }

    @Override
    public Flowable<List<Booking>> getBookings() {
        // Each change to the stored bookings re-emits the whole result set, and each snapshot is
        // converted into a fresh List of Booking models.
        return realmSupplier.getSingle()
                .flatMapPublisher(realm -> realm.where(RealmBooking.class).findAll().asFlowable())
                .flatMapSingle(list -> Flowable.fromIterable(list)
                        .map(RealmBooking::toBooking)
                        .toList());
    }

    @Override
    public Flowable<Booking> bookingStream() {
        // Flattens each result snapshot into single bookings, so every change re-emits every
        // stored booking; distinctUntilChanged only drops a booking equal to the one emitted just
        // before it.
        return realmSupplier.getSingle()
                .flatMapPublisher(realm -> realm.where(RealmBooking.class).findAll().asFlowable())
                .flatMapIterable(realmBookings -> realmBookings)
                .map(RealmBooking::toBooking)
                .distinctUntilChanged();
    }

    @Override
    public Flowable<Booking> bookingStream(@Nonnull TripId id) {
        // Live query by id, so later writes to that booking produce new emissions.
        return realmSupplier.getSingle()
                .flatMapPublisher(realm -> realm.where(RealmBooking.class).equalTo("id", id.getId()).findAll().asFlowable())
                .flatMap(realmBookings -> {
                    // When nothing matches, including after the booking is deleted, Booking.EMPTY
                    // is emitted so subscribers still receive a value instead of silence.
                    if (realmBookings.isEmpty()) {
                        return Flowable.just(Booking.EMPTY);
                    } else {
                        return Flowable.fromIterable(realmBookings)
                                .map(RealmBooking::toBooking);
                    }
                })
                .distinctUntilChanged();
    }

    @Override
    public Maybe<Booking> getBooking(@Nonnull final TripId id) {
        // One-shot lookup: succeeds with the first booking whose id matches, or completes empty
        // when there is none.
        return realmSupplier.getSingle()
                .flatMapMaybe(realm -> Maybe.<RealmBooking>create(emitter -> {
                    RealmBooking result = realm.where(RealmBooking.class)
                            .equalTo("id", id.getId())
                            .findFirst();

                    // If the subscriber disposed while the query ran, nothing is signalled.
                    if (emitter.isDisposed()) return;

                    if (result != null) {
                        emitter.onSuccess(result);
                    } else {
                        emitter.onComplete();
                    }
                }))
                .map(RealmBooking::toBooking);

    }

    /**
     * Copies each stored coordinate into a CoordinateModel and wraps the list as unmodifiable, so
     * the polyline holds no live Realm objects.
     */
    private static TripPolyline toPolyline(RealmPolylineLookup lookup) {
        List<CoordinateModel> coordinates = new ArrayList<>(lookup.realmGet$routeCoordinates().size());

        for (RealmCoordinate coordinate : lookup.realmGet$routeCoordinates()) {
            coordinates.add(new CoordinateModel(coordinate.getLat(), coordinate.getLon()));
        }

        return new TripPolyline(TripId.create(lookup.realmGet$orderId()), Collections.unmodifiableList(coordinates));
    }

    @Override
    public Flowable<List<TripPolyline>> getTripPolylines() {
        // Re-emits the full list of polylines each time any stored route changes.
        return realmSupplier.getSingle()
                .flatMapPublisher(realm -> realm.where(RealmPolylineLookup.class).findAll().asFlowable())
                .flatMapSingle(entries -> Flowable.fromIterable(entries)
                        .map(RealmBasedBookingRepository::toPolyline)
                        .toList());
    }

    @Override
    public Flowable<TripPolyline> getTripPolylineStream(TripId id) {
        // Emits one polyline per matching lookup on each change of the results; if none is stored
        // for the id, nothing is emitted.
        return realmSupplier.getSingle()
                .flatMapPublisher(realm -> realm.where(RealmPolylineLookup.class).equalTo("orderId", id.getId()).findAll().asFlowable())
                .flatMap(realmPolylineLookups -> Flowable.fromIterable(realmPolylineLookups)
                        .map(RealmBasedBookingRepository::toPolyline));
    }

    @Override
    public Maybe<TripPolyline> getTripPolyline(@Nonnull TripId id) {
        // Completes empty when no route is stored for this trip.
        return realmSupplier.getSingle()
                .flatMapMaybe(realm -> Maybe.<RealmPolylineLookup>create(emitter -> {
                    RealmPolylineLookup result = realm.where(RealmPolylineLookup.class)
                            .equalTo("orderId", id.getId())
                            .findFirst();

                    if (result != null) {
                        emitter.onSuccess(result);
                    } else {
                        emitter.onComplete();
                    }
                }))
                .map(RealmBasedBookingRepository::toPolyline);
    }

    @Override
    public Flowable<List<PartialBooking>> getActiveBookingsListStream() {
        // Active partial bookings sorted by pickup time, earliest first; an identical consecutive
        // list is suppressed.
        return realmSupplier.getSingle()
                .flatMapPublisher(realm -> realm.where(RealmPartialBooking.class)
                        .in("status", BookingHelpers.activeStatuses())
                        .sort("pickupTime", Sort.ASCENDING)
                        .findAll()
                        .asFlowable())
                .flatMapSingle(realmBookings -> Flowable.fromIterable(realmBookings)
                        .map(RealmPartialBooking::toPartialBooking)
                        .toList())
                .distinctUntilChanged();
    }

    @Override
    public Flowable<List<PartialBooking>> getPartialBookingsListStream() {
        // All partial bookings, latest pickup time first.
        return realmSupplier.getSingle()
                .flatMapPublisher(realm -> realm.where(RealmPartialBooking.class)
                        .sort("pickupTime", Sort.DESCENDING)
                        .findAll()
                        .asFlowable())
                .flatMapSingle(realmBookings -> Flowable.fromIterable(realmBookings)
                        .map(RealmPartialBooking::toPartialBooking)
                        .toList())
                .distinctUntilChanged();
    }

    @Override
    public Completable removeAllPartialBookings() {
        // Deletes every stored partial booking in one transaction; an exception from
        // executeTransaction cancels the transaction and reaches the subscriber as an error.
        return realmSupplier.getSingle()
                .doOnSuccess(realm -> realm.executeTransaction(inRealm -> {
                    inRealm.delete(RealmPartialBooking.class);
                }))
                .ignoreElement();
    }

    @Override
    public Completable removeAllBookings() {
        return realmSupplier.getSingle()
                .doOnSuccess(realm -> realm.executeTransaction(inRealm -> {
                    inRealm.delete(RealmBooking.class);
                }))
                .ignoreElement();
    }

    @Override
    public Completable clearBookingData() {
        // Removes the related object types in one transaction; the RealmBooking and
        // RealmPartialBooking rows are left to removeAllBookings and removeAllPartialBookings.
        return realmSupplier.getSingle()
                .doOnSuccess(realm -> realm.executeTransaction(inRealm -> {
                    inRealm.delete(RealmCoordinate.class);
                    inRealm.delete(RealmAddress.class);
                    inRealm.delete(RealmPolylineLookup.class);
                    inRealm.delete(RealmDriver.class);
                    inRealm.delete(RealmDeliveryCompanyInfo.class);
                    inRealm.delete(RealmVehicleInfo.class);
                }))
                .ignoreElement();
    }

    @Override
    public Flowable<DateTime> getLastCompletedBookingDate() {
        // Completed bookings sorted by orderDate ascending, so the last one holds the latest date.
        return realmSupplier.getSingle()
                .flatMapPublisher(realm -> realm.where(RealmBooking.class)
                        .in("status", BookingHelpers.completedStatuses())
                        .sort("orderDate")
                        .findAll()
                        .asFlowable())
                .map(bookings -> bookings.last(new RealmBooking()))
                .take(1)
                .filter(realmBooking -> realmBooking.realmGet$orderDate() != null)
                .map(RealmBooking::realmGet$orderDate)
                .map(DateTime::new);
    }

    @Override
    public Completable updateActivePartialBookings(@Nonnull List<PartialBooking> partialBookings) {
        return realmSupplier.getSingle()
                .doOnSuccess(realm -> {
                    // Realm copies and the id array are built outside the transaction so that it
                    // holds only the writes.
                    final List<RealmPartialBooking> realmPartialBookings = new ArrayList<>();

                    String[] realmBookingIds = new String[partialBookings.size()];

                    for (int i = 0; i < partialBookings.size(); i++) {
                        PartialBooking partialBooking = partialBookings.get(i);
                        realmPartialBookings.add(new RealmPartialBooking(partialBooking));
                        realmBookingIds[i] = partialBooking.id().getId();
                    }


                    // Marking stale bookings and upserting the new ones share one transaction, so
                    // observers see a single consistent change. Example: stored active A and B,
                    // given B and C, gives A set to Unknown, B updated and C inserted.
                    realm.executeTransaction(inRealm -> {

                        // Stored active bookings missing from the given list get status Unknown
                        RealmQuery<RealmPartialBooking> query = inRealm.where(RealmPartialBooking.class)
                                .in("status", TripStatus.activeStatusesAsStrings());

                        // With an empty list no id filter is added, so every stored active booking
                        // is treated as stale and set to Unknown.
                        if (realmBookingIds.length > 0) query.not().in("id", realmBookingIds);

                        RealmResults<RealmPartialBooking> staleActiveBookings = query.findAll();

                        for (RealmPartialBooking booking : staleActiveBookings) {
                            booking.realmSet$status(TripStatus.Unknown.name());
                        }

                        inRealm.copyToRealmOrUpdate(realmPartialBookings);
                    });
                })
                .ignoreElement();
    }

    @Override
    public Completable updatePartialBookings(@Nonnull List<PartialBooking> partialBookings) {
        // Upserts the given partial bookings by primary key without touching the status of other
        // stored ones.
        return realmSupplier.getSingle()
                .doOnSuccess(realm -> {
                    final List<RealmPartialBooking> realmPartialBookings = new ArrayList<>();

                    for (final PartialBooking partialBooking : partialBookings) {
                        realmPartialBookings.add(new RealmPartialBooking(partialBooking));
                    }

                    realm.executeTransaction(inRealm -> inRealm.copyToRealmOrUpdate(realmPartialBookings));
                })
                .ignoreElement();
    }

    @Override
    public Completable updatePartial(@Nonnull PartialBooking partialBooking) {
        return realmSupplier.getSingle()
                .doOnSuccess(realm -> {
                    final RealmPartialBooking realmPartialBooking = new RealmPartialBooking(partialBooking);

                    realm.executeTransaction(inRealm -> {
                        inRealm.copyToRealmOrUpdate(realmPartialBooking);
                    });
                })
                .ignoreElement();
    }

    @Override
    public Completable update(@Nonnull Booking booking) {
        return realmSupplier.getSingle()
                .doOnSuccess(realm -> {
                    // The booking is stored both in full and as a partial booking, so the detail
                    // streams and the list streams show the same data.
                    final RealmBooking realmBooking = new RealmBooking(booking);
                    final RealmPartialBooking realmPartialBooking = new RealmPartialBooking(booking);

                    // Both writes share one transaction, so neither form is committed without the
                    // other.
                    realm.executeTransaction(inRealm -> {
                        inRealm.copyToRealmOrUpdate(realmBooking);
                        inRealm.copyToRealmOrUpdate(realmPartialBooking);
                    });
                })
                .ignoreElement();
    }

    @Override
    public Completable setTripRouteCoordinates(@Nonnull TripId id, @Nullable List<CoordinateModel> routeCoordinates) {
        return realmSupplier.getSingle()
                .doOnSuccess(realm -> {
                    // create may return null; then the transaction still runs but writes nothing
                    // and the Completable still completes.
                    final RealmPolylineLookup polylineLookup = RealmPolylineLookup.create(id.getId(), routeCoordinates);
                    realm.executeTransaction(inRealm -> {
                        if (polylineLookup != null) {
                            inRealm.copyToRealmOrUpdate(polylineLookup);
                        }
                    });
                }).ignoreElement();
    }
}
