package com.landavik.booking.interfaces;

import android.content.Intent;

import com.landavik.booking.PresetBookingData;
import com.landavik.booking.ui_components.ActiveTripsViewHolder;
import com.landavik.booking.ui_components.HappyHourViewHolder;
import com.landavik.booking.ui_components.RateTripViewHolder;
import com.landavik.content.booking.SearchActivity;
import com.landavik.content.booking.dialog.BookTripDialog;
import com.landavik.content.booking.dialog.DateTimePickerDialog;
import com.landavik.content.booking.dialog.SelectActiveTripDialog;
import com.landavik.content.booking.map.viewholder.ReturnTripMessageViewHolder;
import com.landavik.content.dialog.BaseDialogFragment;
import com.landavik.dialog.AllowLocationServicesDialog;
import com.landavik.map.MapViewHolder;
import com.landavik.payment.braintree.BraintreeActivity;

import javax.annotation.Nonnull;

/**
 * The presenter of one step of the booking flow. The booking screen forwards its lifecycle, its
 * results and the user's actions to the current one through the delegate proxy; the status
 * buttons and the dialogs report to it as well.
 */
public interface BookingFlowPresenter extends
        ActiveTripsViewHolder.Listener,
        HappyHourViewHolder.Listener,
        RateTripViewHolder.Listener,
        ReturnTripMessageViewHolder.Listener,
        BaseDialogFragment.GenericDialogCallback,
        AllowLocationServicesDialog.Callback,
        DateTimePickerDialog.Delegate,
        SelectActiveTripDialog.Delegate,
        BookTripDialog.Delegate {

    /**
     * Called first when the presenter is connected (see BookingFlowView.connectPresenter). The
     * other calls can expect the view to be set.
     */
    void setView(@Nonnull BookingFlowView view);

    void onMapReady(@Nonnull MapViewHolder mapViewHolder);

    /**
     * The step became the current one.
     */
    void presenterDidBecomeActive();

    /**
     * Another step took over, or the screen is going away.
     */
    void invalidate();

    /**
     * These lifecycle calls are forwarded from the booking screen to the current step only.
     */
    void onActivityStarted();

    void onActivityResumed();

    void onActivityPaused();

    void onActivityEnteredBackground();

    /**
     * Results of activities the step started. requestCode tells which one answered.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * grantResults runs parallel to permissions, one PackageManager result per entry. It can be
     * empty when the request was interrupted.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onSearchResult(SearchActivity.ResultContract.Output result);

    void onThreeDSecureResult(BraintreeActivity.ThreeDSecureResultContract.Output output);

    void onActiveOrderIdReceived(String orderId);

    void onPresetBookingDataReceived(PresetBookingData presetBookingData);

    void onClickFeedbackPush();

    void onFeedbackSent(String orderId, boolean showPlayStoreRating);

    void onBookingOnboardingDone();

    void onBookingOnboardingCancel();

    /**
     * @return true when the step handled the back press
     */
    boolean handleBackPress();

    /**
     * Taps on the buttons the view gives as topLeftButton and topRightButton.
     */
    void didClickTopLeftButton();

    void didClickTopRightButton();

    void didClickAddTripToCalendar();
}
