/*
 * Shows one booked trip on the card and on the map, and keeps both up to date. On activation it
 * draws the active trip from BookingFlow at once. It then subscribes to the stored-trip stream,
 * filtered to that trip's id, and starts a fetch followed by polling every STATUS_UPDATE_FREQUENCY
 * ms until the trip is inactive. Each update goes through showBooking, which replaces the booking
 * field that every action reads. Edit and book-again hand the trip to the form through FORM, and
 * invalidate disposes everything held in requests and stops the polling.
 */
package com.landavik.booking.presenter;

import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;

import com.landavik.R;
import com.landavik.analytics.AnalyticsEvent;
import com.landavik.analytics.AnalyticsManager;
import com.landavik.booking.BookingLocation;
import com.landavik.booking.BookingTime;
import com.landavik.booking.BookingTimeType;
import com.landavik.booking.BookingUseCaseContainer;
import com.landavik.booking.flowstate.BookingFlow;
import com.landavik.booking.form.FORM;
import com.landavik.booking.interfaces.AnimatableBookingComponent;
import com.landavik.booking.models.Booking;
import com.landavik.booking.trip.TripId;
import com.landavik.booking.trip.TripRoute;
import com.landavik.booking.ui_components.MapButton;
import com.landavik.cancellationreason.CancellationReasonDialog;
import com.landavik.content.booking.base.BookingLocationResourceFactory;
import com.landavik.network.timezone.models.GetTimeZoneResponseModel;
import com.landavik.content.booking.details.list.item.BookedStateListItemFactory;
import com.landavik.content.booking.details.list.item.BookingDetailsListItemFactory;
import com.landavik.error.Inform;
import com.landavik.location.Coordinate;
import com.landavik.models.address.StreetLocation;
import com.landavik.trips.TripUseCase;
import com.landavik.util.MapsUtil;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import org.joda.time.DateTimeZone;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The booked step (BOOKED): the card of one trip (its status, route, price and actions) and its
 * route on the map, kept up to date from the stored trip while GET booking/{id} polls it every
 * 5 s until it is no longer active. From the card the user cancels the trip (DELETE booking/{id},
 * then the reason), changes a trip not yet started, books it again or back, and rates a finished
 * one with the stars.
 */
public class BookedPresenter extends MapPresenterBase {

    /**
     * Polling period in milliseconds handed to monitorBookingUntilInactive, so 5000 means one
     * status check every five seconds.
     */
    static final long STATUS_UPDATE_FREQUENCY = 5000;

    /**
     * Holds every subscription this presenter starts, including those added inside cancelTrip;
     * invalidate clears it so no callback reaches the view after the step ends.
     */
    private final CompositeDisposable requests = new CompositeDisposable();
    /**
     * The trip as last shown; null when BookingFlow had no active trip, and then every action
     * returns early.
     */
    @Nullable
    private Booking booking;
    /**
     * Set while a DELETE is in flight so a second tap or a pending cancel request sends no other;
     * it is reset on success and on failure.
     */
    private boolean cancelling;

    /**
     * The booked step shows a back button, hides the address picker and lets markers of every
     * location type appear.
     */
    public BookedPresenter() {
        topLeftButtonType = MapButton.Type.BACK;
        visibilityPickAddressView = AnimatableBookingComponent.State.HIDE;
        visibleLocationMarkers = BookingLocation.Type.list();
    }

    @Override
    public void presenterDidBecomeActive() {
        super.presenterDidBecomeActive();
        // The card is still set up and shown below even when this is null; only the trip-specific
        // work is skipped.
        booking = BookingFlow.getInstance().getActiveTrip();
        view.getBookingCard().hideBookButton();
        // The card reports its height so the map's bottom padding keeps the route visible above
        // it.
        view.getBookingCard().setOnViewUpdated(height -> whenMapViewHolderReady(mapViewHolder -> mapViewHolder.setMapBottomPadding(height)));
        view.getBookingCard().show();
        if (booking == null) {
            return;
        }
        TripId id = booking.id();
        TripUseCase tripUseCase = useCases().getTripUseCase();
        // Draws the known state at once, before the stream delivers anything.
        showBooking(booking);

        // The stream can carry other stored trips, so only the one with a matching id is shown;
        // updates move to the main thread because showBooking touches views.
        requests.add(tripUseCase.getBookingStreamWithDirections(id)
                .filter(stored -> stored.id() != null && stored.id().isSame(id))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showBooking, Inform::ignoreError));
        // Fetches the trip with its route first, then polls it until inactive; errors are ignored,
        // so the card keeps its last state.
        requests.add(tripUseCase.fetchBookingTripWithDirections(id).ignoreElement()
                .andThen(tripUseCase.monitorBookingUntilInactive(id, STATUS_UPDATE_FREQUENCY))
                .subscribe(Inform::noOp, Inform::ignoreError));

        // A cancel asked for before this step opened runs once here; the flag is cleared first so
        // reopening the step does not cancel again.
        if (BookingFlow.getInstance().hasRequestedCancelBooking()) {
            BookingFlow.getInstance().setHasRequestedCancelBooking(false);
            cancelTrip();
        }
    }

    @Override
    public void invalidate() {
        // Disposing first stops stream updates from redrawing the card while it is torn down.
        requests.clear();
        if (booking != null) {
            // Polling is also stopped by id in the trip use case, apart from disposing the
            // subscription.
            useCases().getTripUseCase().stopMonitoringBooking(booking.id());
        }
        view.getBookingCard().invalidate();
        view.getBookingCard().hide();
        view.getAddTripToCalendarButton().setVisibility(View.GONE);
        whenMapViewHolderReady(mapViewHolder -> mapViewHolder.clearRoutePolylines());
        super.invalidate();
    }

    @Override
    public boolean handleBackPress() {
        // Back always returns to the map step and is reported as handled.
        BookingFlow.getInstance().setState(BookingFlow.State.FROM_MAP);
        return true;
    }

    private BookingUseCaseContainer useCases() {
        return view.getUseCases();
    }

    /**
     * The card and the map for the trip as it is now.
     */
    private void showBooking(Booking shown) {
        // Each update replaces the stored trip, so later edits, rebookings and cancels act on its
        // newest state.
        booking = shown;
        BookingDetailsListItemFactory card = BookedStateListItemFactory
                .with(useCases().getDetailsListItemViewFactory(), shown)
                .addBookingStatus(useCases().getTranslator(),
                        (rating, starView) -> view.showRatingViewWithTransition(shown, starView, rating))
                .addRouteDetails(new BookingLocationResourceFactory(useCases().getContext()), null, null, null)
                .addPrice(useCases().getClientConfigUseCase().requireClientConfig(), null, null);
        // Edit is offered only while the trip can be modified, and book-again and book-return only
        // once it is no longer active; cancel is added in every state.
        if (shown.canModify()) {
            card.addEditBookingAction(this::editTrip);
        }
        if (!shown.isTripActive()) {
            card.addBookAgainAction(() -> bookAgain(false))
                    .addBookReturnAction(() -> bookAgain(true));
        }
        view.getBookingCard().updateData(card.addCancelTripAction(this::cancelTrip).create());
        // A trip for later can be put in the calendar while it waits for its car.
        view.getAddTripToCalendarButton().setVisibility(shown.isPreBooked() && shown.canModify() ? View.VISIBLE : View.GONE);

        whenMapViewHolderReady(mapViewHolder -> {
            // A missing stop clears any old marker of its type, so a via dropped by an update
            // disappears from the map.
            setMarker(mapViewHolder, BookingLocation.Type.FROM, shown.hasFromAddress() ? shown.fromAddress() : null);
            setMarker(mapViewHolder, BookingLocation.Type.VIA, shown.hasViaAddress() ? shown.viaAddress() : null);
            setMarker(mapViewHolder, BookingLocation.Type.TO, shown.hasToAddress() ? shown.toAddress() : null);
            // The route is drawn only when the trip carries coordinates; the vehicle position is
            // passed as null when no vehicle status is known.
            if (shown.routeCoordinates() != null) {
                List<Coordinate> route = MapsUtil.modelToCoordinates(shown.routeCoordinates());
                mapViewHolder.showTripRoute(route, shown.vehicleStatus() == null ? null : shown.vehicleStatus().getCoordinate());
            }
        });
    }

    /**
     * Places the marker of one type at the location, or clears every marker of that type when the
     * location is null.
     */
    private static void setMarker(com.landavik.map.MapViewHolder mapViewHolder, BookingLocation.Type type,
                                  @Nullable StreetLocation location) {
        if (location != null) {
            mapViewHolder.setLocationMarker(type, location.getCoordinate());
        } else {
            mapViewHolder.removeMarkersOfType(type);
        }
    }

    // region Actions

    /**
     * DELETE booking/{id}; once the trip is cancelled the user is asked why.
     */
    void cancelTrip() {
        // Returns at once with no trip or while a cancel is already under way.
        if (booking == null || cancelling) {
            return;
        }
        cancelling = true;
        TripId id = booking.id();
        requests.add(useCases().getClientApi().cancelBooking(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cancelled -> {
                    cancelling = false;
                    // The reason dialog gets the trip id's string. The active trips are then
                    // fetched again and this trip is polled until inactive, so the card moves to
                    // its cancelled state.
                    view.showDialog(CancellationReasonDialog.newInstance(id.getId()), CancellationReasonDialog.class.getName());
                    requests.add(useCases().getTripUseCase().fetchActiveTrips().ignoreElement()
                            .andThen(useCases().getTripUseCase().monitorBookingUntilInactive(id, STATUS_UPDATE_FREQUENCY))
                            .subscribe(Inform::noOp, Inform::ignoreError));
                }, error -> {
                    // On failure the flag is reset so the user can try again; only a toast is
                    // shown.
                    cancelling = false;
                    view.showToast(R.string.error_api_other, android.widget.Toast.LENGTH_LONG);
                }));
    }

    /**
     * Hands the trip's pickup and arrival times and its addresses to the calendar app.
     */
    @Override
    public void didClickAddTripToCalendar() {
        super.didClickAddTripToCalendar();
        if (booking == null) {
            return;
        }
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.ADD_TO_CALENDAR_TAP);
        // Missing addresses become empty strings, giving an empty event location or a title
        // formatted with an empty destination.
        String from = booking.hasFromAddress() ? booking.fromAddress().getTitle() : "";
        String to = booking.hasToAddress() ? booking.toAddress().getTitle() : "";
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, booking.pickupTime().getMillis())
                .putExtra(CalendarContract.Events.TITLE, useCases().getTranslator().fromId(R.string.calendar_trip_title_format, to))
                .putExtra(CalendarContract.Events.EVENT_LOCATION, from);
        // The end time is set only when an arrival time is known; otherwise only the begin time is
        // passed.
        if (booking.arrivalTime() != null) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, booking.arrivalTime().getMillis());
        }
        view.getAddTripToCalendarButton().getContext().startActivity(intent);
    }

    /**
     * Puts the trip's route and time back in the form and confirms it again; booking then changes
     * this trip.
     */
    private void editTrip() {
        if (booking == null) {
            return;
        }
        // Set before either path so the confirm step treats the booking as an update of this trip.
        FORM.editedTripId = booking.id();
        // A trip for now drops any chosen time and goes straight back to the form.
        if (!booking.isPreBooked()) {
            FORM.currentBookingTime = null;
            bookTripAgain(booking.id(), booking.route());
            return;
        }
        // A trip for later keeps its pickup time, as a time of day where it is picked up: the
        // time zone there is asked at the trip's pickup (the stored trip keeps only the instant).
        FORM.builder.setFromAddress(BookingLocation.create(BookingLocation.Type.FROM, booking.fromAddress()));
        // The answer arrives in onGetTimeZoneSuccess or onGetTimeZoneError, and both continue in
        // editAt.
        fetchTimeZone();
    }

    @Override
    public void onGetTimeZoneSuccess(GetTimeZoneResponseModel response) {
        super.onGetTimeZoneSuccess(response);
        editAt(DateTimeZone.forID(response.timeZoneId));
    }

    @Override
    public void onGetTimeZoneError(Throwable throwable) {
        super.onGetTimeZoneError(throwable);
        // A failed lookup falls back to the device's default zone.
        editAt(DateTimeZone.getDefault());
    }

    private void editAt(DateTimeZone zone) {
        if (booking == null) {
            return;
        }
        // withZone keeps the same instant and changes only the zone it is read in. For example,
        // 13:00 UTC read in a UTC+2 zone becomes 15:00 there.
        FORM.currentBookingTime = BookingTime.create(BookingTimeType.Pickup, booking.pickupTime().withZone(zone));
        bookTripAgain(booking.id(), booking.route());
    }

    /**
     * The same route, or the way back, as a new booking.
     */
    private void bookAgain(boolean returnTrip) {
        if (booking == null) {
            return;
        }
        TripRoute route = booking.route();
        // Cleared so the confirm step creates a new booking instead of updating this trip.
        FORM.editedTripId = null;
        bookTripAgain(booking.id(), returnTrip ? new ReturnRoute(route) : route);
    }

    /**
     * A route driven the other way.
     */
    private static class ReturnRoute implements TripRoute {
        private final TripRoute route;

        ReturnRoute(TripRoute route) {
            this.route = route;
        }

        @Nonnull
        @Override
        public StreetLocation getFrom() {
            // From and to are swapped and the via stays, so A via B to C becomes C via B to A.
            return route.getTo();
        }

        @Override
        public StreetLocation getVia() {
            return route.getVia();
        }

        @Nonnull
        @Override
        public StreetLocation getTo() {
            return route.getFrom();
        }
    }

    // endregion
}
