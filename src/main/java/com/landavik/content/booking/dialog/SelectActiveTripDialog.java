/*
 * Lists the user's active trips as tappable rows and reports the one picked, or a cancel, to a
 * Delegate. The dialog is injected with a TripUseCase; when its view is made it takes the first
 * list from the active trips stream on the main thread and builds one row per trip whose status is
 * active. A tap sets tripSelected, tells the delegate and dismisses; onDismiss reports a cancel
 * only while that flag is unset, so the cancel button, the back key and a stream error all end as
 * cancelled. The subscription is disposed with the view.
 */
package com.landavik.content.booking.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.landavik.R;
import com.landavik.booking.models.PartialBooking;
import com.landavik.booking.trip.TripId;
import com.landavik.content.dialog.ModalDialogFragment;
import com.landavik.di.FragmentInjector;
import com.landavik.di.InjectableFragment;
import com.landavik.models.address.StreetLocation;
import com.landavik.resource.StringKey;
import com.landavik.trips.TripUseCase;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import org.joda.time.format.DateTimeFormat;

/**
 * Lists the active trips so the user can pick the one to follow. Picking a trip reports it to the
 * delegate; cancelling or closing without a pick reports the cancel.
 */
public class SelectActiveTripDialog extends ModalDialogFragment implements InjectableFragment {

    public interface Delegate {
        void onActiveTripDialogTripSelected(@Nonnull TripId tripId);

        void onActiveTripDialogCancelled();
    }

    /**
     * Set by onInject, which BaseDialogFragment.accept calls; it must be injected before
     * onCreateCustomView subscribes to it.
     */
    @Inject TripUseCase tripUseCase;

    @Nullable
    private Delegate delegate;
    /**
     * Set before dismiss so that onDismiss skips the cancel report; not saved, so it is false
     * again after recreation.
     */
    private boolean tripSelected = false;
    /**
     * Starts disposed so onDestroyView can dispose it even if no subscription was made.
     */
    private Disposable tripsDisposable = Disposables.disposed();

    /**
     * Only a cancel button is added; the trip rows themselves are the choices.
     */
    public static SelectActiveTripDialog newInstance() {
        SelectActiveTripDialog dialog = new SelectActiveTripDialog();
        dialog.setArguments(new BundleBuilder()
                .addHeader(StringKey.fromId(R.string.select_active_trip_header))
                .addSecondaryButton(android.R.string.cancel)
                .build());
        return dialog;
    }

    @Override
    public void onInject(@Nonnull FragmentInjector injector) {
        super.onInject(injector);
        // super first, then this dialog's own fields, as BaseDialogFragment.onInject asks.
        injector.inject(this);
    }

    @Override
    protected View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout tripList = new LinearLayout(inflater.getContext());
        tripList.setOrientation(LinearLayout.VERTICAL);
        // take(1) builds the list once, so later changes to the stream do not refresh it; an error
        // calls cancel(), which leads to onDismiss reporting a cancel.
        tripsDisposable = tripUseCase.getActiveTripsStream()
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(trips -> showTrips(inflater, tripList, trips), throwable -> cancel());
        return tripList;
    }

    private void showTrips(LayoutInflater inflater, LinearLayout tripList, List<PartialBooking> trips) {
        // Rows are rebuilt from nothing on each call.
        tripList.removeAllViews();
        for (PartialBooking trip : trips) {
            // Trips whose status is not active are left out even when the stream gives them.
            if (!trip.status().isActive()) {
                continue;
            }
            View row = inflater.inflate(R.layout.booking_detail_action_item, tripList, false);
            row.findViewById(R.id.booking_detail_item_icon).setVisibility(View.GONE);
            ((TextView) row.findViewById(R.id.booking_detail_item_title)).setText(getTripTitle(trip));
            TextView subtitle = row.findViewById(R.id.booking_confirm_item_subtitle);
            // Pickup time in the locale's short time format, or the status's enum name when the
            // trip has no pickup time.
            subtitle.setText(trip.pickupTime() != null
                    ? DateTimeFormat.shortTime().print(trip.pickupTime())
                    : trip.status().name());
            row.setOnClickListener(view -> onTripClicked(trip.id()));
            tripList.addView(row);
        }
    }

    /**
     * The destination, or the pickup for a trip without one.
     */
    private static String getTripTitle(PartialBooking trip) {
        // Destination title when it is non-empty, else the pickup title, else ""; for example an
        // empty destination title and a pickup titled "Main St" gives "Main St".
        StreetLocation to = trip.route() != null ? trip.route().getTo() : null;
        if (to != null && !to.getTitle().isEmpty()) {
            return to.getTitle();
        }
        StreetLocation from = trip.route() != null ? trip.route().getFrom() : null;
        return from != null ? from.getTitle() : "";
    }

    private void onTripClicked(TripId tripId) {
        // Set before dismiss so that the onDismiss that follows does not also report a cancel.
        tripSelected = true;
        if (delegate != null) {
            delegate.onActiveTripDialogTripSelected(tripId);
        }
        dismiss();
    }

    @Override
    protected void onButtonClicked(@NonNull View button, int which) {
        // The only button is cancel; dismissing with tripSelected unset makes onDismiss report the
        // cancel.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposed here so an emission after the view is gone adds no rows to a dead list.
        tripsDisposable.dispose();
    }

    @Override
    protected boolean attachCallback(Object callback) {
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
        if (!tripSelected && delegate != null) {
            delegate.onActiveTripDialogCancelled();
        }
    }

    @Override
    public String getDialogTag() {
        return SelectActiveTripDialog.class.getSimpleName();
    }
}
