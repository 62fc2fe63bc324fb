/*
 * Forwards each BookingFlowPresenter call to the presenter that setPresenter installed last. While
 * none is installed, calls are dropped and handleBackPress answers false. Besides the current
 * presenter, only the map view holder is kept, so a presenter installed after onMapReady still
 * gets the map. The view passed to setView is forwarded once and not remembered. Presenters are
 * made elsewhere and handed in through setPresenter.
 */
package com.landavik.booking;

import android.content.Intent;
import android.view.View;

import com.landavik.booking.interfaces.BookingFlowPresenter;
import com.landavik.booking.interfaces.BookingFlowView;
import com.landavik.booking.models.Booking;
import com.landavik.booking.models.PartialBooking;
import com.landavik.booking.trip.TripId;
import com.landavik.content.booking.SearchActivity;
import com.landavik.content.booking.dialog.BookTripDescription;
import com.landavik.map.MapViewHolder;
import com.landavik.payment.braintree.BraintreeActivity;

import org.joda.time.DateTime;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Stands for the current step's presenter, so the screen, its view holders and its dialogs can
 * hold one object while the steps change. Switching presenters invalidates the old one and
 * activates the new one; the map, once ready, is handed to each presenter that becomes current.
 */
public class BookingFlowPresenterDelegateProxy implements BookingFlowPresenter {

    /**
     * Null until the first setPresenter call; every forwarding method checks it.
     */
    @Nullable
    private BookingFlowPresenter presenter;
    /**
     * Null until the map reports ready; after that each newly installed presenter receives it.
     */
    @Nullable
    private MapViewHolder mapViewHolder;

    /**
     * The new presenter is stored before the old one is invalidated, so any call the old one makes
     * back through the proxy while invalidating reaches the new one. Installing the same presenter
     * again invalidates it and then activates it anew.
     */
    public void setPresenter(@Nonnull BookingFlowPresenter presenter) {
        BookingFlowPresenter previous = this.presenter;
        this.presenter = presenter;
        if (previous != null) {
            previous.invalidate();
        }
        presenter.presenterDidBecomeActive();
        // The map is handed over only after activation, and only if it was already ready.
        if (mapViewHolder != null) {
            presenter.onMapReady(mapViewHolder);
        }
    }

    @Nullable
    public BookingFlowPresenter getCurrentPresenter() {
        return presenter;
    }

    @Override
    public void setView(@Nonnull BookingFlowView view) {
        if (presenter != null) {
            presenter.setView(view);
        }
    }

    @Override
    public void onMapReady(@Nonnull MapViewHolder mapViewHolder) {
        // Stored even with no presenter, so that the first setPresenter can deliver it.
        this.mapViewHolder = mapViewHolder;
        if (presenter != null) {
            presenter.onMapReady(mapViewHolder);
        }
    }

    @Override
    public void presenterDidBecomeActive() {
        if (presenter != null) {
            presenter.presenterDidBecomeActive();
        }
    }

    @Override
    public void invalidate() {
        if (presenter != null) {
            presenter.invalidate();
        }
    }

    @Override
    public void onActivityStarted() {
        if (presenter != null) {
            presenter.onActivityStarted();
        }
    }

    @Override
    public void onActivityResumed() {
        if (presenter != null) {
            presenter.onActivityResumed();
        }
    }

    @Override
    public void onActivityPaused() {
        if (presenter != null) {
            presenter.onActivityPaused();
        }
    }

    @Override
    public void onActivityEnteredBackground() {
        if (presenter != null) {
            presenter.onActivityEnteredBackground();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (presenter != null) {
            presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSearchResult(SearchActivity.ResultContract.Output result) {
        if (presenter != null) {
            presenter.onSearchResult(result);
        }
    }

    @Override
    public void onThreeDSecureResult(BraintreeActivity.ThreeDSecureResultContract.Output output) {
        if (presenter != null) {
            presenter.onThreeDSecureResult(output);
        }
    }

    @Override
    public void onActiveOrderIdReceived(String orderId) {
        if (presenter != null) {
            presenter.onActiveOrderIdReceived(orderId);
        }
    }

    @Override
    public void onPresetBookingDataReceived(PresetBookingData presetBookingData) {
        if (presenter != null) {
            presenter.onPresetBookingDataReceived(presetBookingData);
        }
    }

    @Override
    public void onClickFeedbackPush() {
        if (presenter != null) {
            presenter.onClickFeedbackPush();
        }
    }

    @Override
    public void onFeedbackSent(String orderId, boolean showPlayStoreRating) {
        if (presenter != null) {
            presenter.onFeedbackSent(orderId, showPlayStoreRating);
        }
    }

    @Override
    public void onBookingOnboardingDone() {
        if (presenter != null) {
            presenter.onBookingOnboardingDone();
        }
    }

    @Override
    public void onBookingOnboardingCancel() {
        if (presenter != null) {
            presenter.onBookingOnboardingCancel();
        }
    }

    @Override
    public boolean handleBackPress() {
        return presenter != null && presenter.handleBackPress();
    }

    @Override
    public void didClickTopLeftButton() {
        if (presenter != null) {
            presenter.didClickTopLeftButton();
        }
    }

    @Override
    public void didClickTopRightButton() {
        if (presenter != null) {
            presenter.didClickTopRightButton();
        }
    }

    @Override
    public void didClickAddTripToCalendar() {
        if (presenter != null) {
            presenter.didClickAddTripToCalendar();
        }
    }

    @Override
    public void onDateTimeDialogTimeSelected(DateTime time, BookingTimeType type) {
        if (presenter != null) {
            presenter.onDateTimeDialogTimeSelected(time, type);
        }
    }

    @Override
    public void onActiveTripDialogTripSelected(@Nonnull TripId tripId) {
        if (presenter != null) {
            presenter.onActiveTripDialogTripSelected(tripId);
        }
    }

    @Override
    public void onActiveTripDialogCancelled() {
        if (presenter != null) {
            presenter.onActiveTripDialogCancelled();
        }
    }

    @Override
    public void onBookTripDialogNextClicked(TripId id, BookTripDescription description) {
        if (presenter != null) {
            presenter.onBookTripDialogNextClicked(id, description);
        }
    }

    @Override
    public void onGenericDialogDismissed(@Nonnull String tag) {
        if (presenter != null) {
            presenter.onGenericDialogDismissed(tag);
        }
    }

    @Override
    public void onGenericDialogButtonClicked(@Nonnull String tag, @Nonnull View sender, int which) {
        if (presenter != null) {
            presenter.onGenericDialogButtonClicked(tag, sender, which);
        }
    }

    @Override
    public void onGenericDialogCancelled(@Nonnull String tag) {
        if (presenter != null) {
            presenter.onGenericDialogCancelled(tag);
        }
    }

    @Override
    public void onAllowLocationServicesDialogSuccess() {
        if (presenter != null) {
            presenter.onAllowLocationServicesDialogSuccess();
        }
    }

    @Override
    public void didClickActiveTripsButton(List<PartialBooking> activeTrips) {
        if (presenter != null) {
            presenter.didClickActiveTripsButton(activeTrips);
        }
    }

    @Override
    public void didClickHappyHourButton() {
        if (presenter != null) {
            presenter.didClickHappyHourButton();
        }
    }

    @Override
    public void didPressRateTripStatus(Booking booking) {
        if (presenter != null) {
            presenter.didPressRateTripStatus(booking);
        }
    }

    @Override
    public void onBookReturnTripClicked(PartialBooking booking) {
        if (presenter != null) {
            presenter.onBookReturnTripClicked(booking);
        }
    }
}
