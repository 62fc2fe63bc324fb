/*
 * Shows an earlier trip's route in a modal dialog and, on Next, gives that route with the trip id
 * to the attached delegate. Each factory stores the trip id in the arguments; only
 * newInstanceBookAgain also sets the same-route flag. onCreateCustomView loads the cached booking
 * for that id and builds tripRoute from its addresses, either straight or with pickup and
 * destination swapped. It then renders the stops. onButtonClicked later reads that route, so the
 * view must have been built for Next to deliver anything.
 */
package com.landavik.content.booking.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.landavik.R;
import com.landavik.booking.BookingLocation;
import com.landavik.booking.ImmutableTripRoute;
import com.landavik.booking.models.Booking;
import com.landavik.booking.trip.TripId;
import com.landavik.booking.trip.TripRoute;
import com.landavik.content.booking.base.BookingLocationResourceFactory;
import com.landavik.content.booking.details.list.item.DetailRouteListItem;
import com.landavik.content.booking.details.list.viewholder.DetailRouteViewHolder;
import com.landavik.content.dialog.ModalDialogFragment;
import com.landavik.databinding.DialogBooktripBinding;
import com.landavik.di.FragmentInjector;
import com.landavik.di.InjectableFragment;
import com.landavik.models.address.StreetLocation;
import com.landavik.resource.StringKey;
import com.landavik.trips.TripUseCase;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

/**
 * Offers to book the way back of an earlier trip: it shows the reversed route (from the old
 * destination, by the same stop, to the old pickup) and hands it to the delegate on "Next".
 */
public class BookTripDialog extends ModalDialogFragment implements InjectableFragment {

    /**
     * These are the argument keys. The trip id is kept as its string id and rebuilt by getTripId.
     */
    private static final String ARGUMENT_TRIP_ID = "ARGUMENT_TRIP_ID";
    private static final String ARGUMENT_SAME_ROUTE = "ARGUMENT_SAME_ROUTE";

    public interface Delegate {
        void onBookTripDialogNextClicked(TripId tripId, BookTripDescription bookTripDescription);
    }

    /**
     * Filled by onInject and first used in onCreateCustomView.
     */
    @Inject TripUseCase tripUseCase;
    @Inject BookingLocationResourceFactory bookingLocationResourceFactory;

    @Nullable
    private Delegate delegate;
    /**
     * Stays null until a cached booking is found, which keeps Next from calling the delegate.
     */
    @Nullable
    private TripRoute tripRoute;

    public static BookTripDialog newInstanceBookReturnTrip(TripId tripId) {
        Bundle bundle = new BundleBuilder()
                .addHeader(StringKey.fromId(R.string.book_trip_return_header))
                .addPrimaryButton(R.string.book_trip_next)
                .addSecondaryButton(android.R.string.cancel)
                .build();
        // No same-route flag is put here, so onCreateCustomView falls back to false and swaps
        // pickup and destination.
        bundle.putString(ARGUMENT_TRIP_ID, tripId.getId());

        BookTripDialog dialog = new BookTripDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Offers the same trip again: the route as it was.
     */
    public static BookTripDialog newInstanceBookAgain(TripId tripId) {
        Bundle bundle = new BundleBuilder()
                .addHeader(StringKey.fromId(R.string.book_trip_again_header))
                .addPrimaryButton(R.string.book_trip_next)
                .addSecondaryButton(android.R.string.cancel)
                .build();
        bundle.putString(ARGUMENT_TRIP_ID, tripId.getId());
        bundle.putBoolean(ARGUMENT_SAME_ROUTE, true);

        BookTripDialog dialog = new BookTripDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onInject(@Nonnull FragmentInjector injector) {
        super.onInject(injector);
        // The parent injects first; then this class's @Inject fields are filled.
        injector.inject(this);
    }

    @Override
    protected View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Booking booking = tripUseCase.getCachedBooking(getTripId());
        // With no cached booking, no custom view is made and tripRoute stays null, so Next only
        // dismisses.
        if (booking == null) {
            return null;
        }
        // The way back: the old destination is the pickup and the old pickup the destination.
        tripRoute = getArguments().getBoolean(ARGUMENT_SAME_ROUTE, false)
                ? ImmutableTripRoute.create(booking.fromAddress(), booking.toAddress(), booking.viaAddress())
                : ImmutableTripRoute.create(booking.toAddress(), booking.fromAddress(), booking.viaAddress());

        // The binding is inflated without attaching it; its root is returned as the custom view
        // after the route is bound into it.
        DialogBooktripBinding binding = DialogBooktripBinding.inflate(inflater, container, false);
        DetailRouteListItem routeListItem = new DetailRouteListItem(bookingLocationResourceFactory);
        // Stops are added in the order from, via, to. addStop drops missing ones, so a trip
        // without a via stop shows two.
        addStop(routeListItem, BookingLocation.Type.FROM, tripRoute.getFrom());
        addStop(routeListItem, BookingLocation.Type.VIA, tripRoute.getVia());
        addStop(routeListItem, BookingLocation.Type.TO, tripRoute.getTo());
        new DetailRouteViewHolder(binding.getRoot()).onBind(routeListItem);
        return binding.getRoot();
    }

    private static void addStop(DetailRouteListItem routeListItem, BookingLocation.Type type, @Nullable StreetLocation location) {
        // Both null and the EMPTY location count as no stop.
        if (location != null && !location.equals(StreetLocation.EMPTY)) {
            routeListItem.addDetailItem(BookingLocation.create(type, location), false, "", null);
        }
    }

    @Override
    protected void onButtonClicked(@NonNull View button, int which) {
        // Only the primary button delivers, and only when a delegate is attached and a route was
        // built; the dialog is dismissed for every button.
        if (which == DialogInterface.BUTTON_POSITIVE && delegate != null && tripRoute != null) {
            delegate.onBookTripDialogNextClicked(getTripId(), new BookTripDescription(tripRoute));
        }
        dismiss();
    }

    @Override
    protected boolean attachCallback(Object callback) {
        // Any other callback is refused and reported with false, and delegate is left as it was.
        if (callback instanceof Delegate) {
            delegate = (Delegate) callback;
            return true;
        }
        return false;
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected void onDismiss() {
    }

    @Override
    public String getDialogTag() {
        return BookTripDialog.class.getSimpleName();
    }

    private TripId getTripId() {
        return TripId.create(getArguments() != null ? getArguments().getString(ARGUMENT_TRIP_ID, "") : "");
    }
}
