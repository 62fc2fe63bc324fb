/*
 * Declares everything the booking flow's presenters may ask of the screen: the two map buttons,
 * dialogs and toasts, rating views, the splash screen, and navigation to search, onboarding and
 * payment screens. Getters then hand out each part of the screen so a presenter can drive it
 * directly.
 */
package com.landavik.booking.interfaces;

import android.view.View;

import com.landavik.booking.BookingLocation;
import com.landavik.booking.BookingUseCaseContainer;
import com.landavik.booking.models.Booking;
import com.landavik.booking.ui_components.ActiveTripsViewHolder;
import com.landavik.booking.ui_components.HappyHourViewHolder;
import com.landavik.booking.ui_components.MapButton;
import com.landavik.booking.ui_components.RateTripViewHolder;
import com.landavik.content.booking.details.BookingCardViewHolder;
import com.landavik.content.booking.locationUnavailable.LocationUnavailableViewHolder;
import com.landavik.content.booking.map.viewholder.CarsOnMapController;
import com.landavik.content.booking.map.viewholder.PinViewHolder;
import com.landavik.content.booking.map.viewholder.ReturnTripMessageViewHolder;
import com.landavik.content.booking.pick.PickAddressView;
import com.landavik.content.dialog.BaseDialogFragment;
import com.landavik.customviews.ConnectivityIssuesLabel;
import com.landavik.customviews.LandavikStatusButton;
import com.landavik.loader.LoaderViewHolder;
import com.landavik.location.Coordinate;
import com.landavik.map.MapViewHolder;

import io.reactivex.Completable;

import javax.annotation.Nonnull;

/**
 * The booking screen as the flow's presenters see it: its parts, navigation, dialogs and toasts.
 */
public interface BookingFlowView {

    /**
     * Makes the presenter the current one: it gets this view, then the screen's events.
     */
    void connectPresenter(@Nonnull BookingFlowPresenter presenter);

    /**
     * The two map corner buttons are handed out as objects, so the presenter can set them up
     * itself.
     */
    MapButton topLeftButton();

    MapButton topRightButton();

    void openMenu();

    void showToast(int message, int length);

    void showToast(String message, int length);

    void showDialog(@Nonnull BaseDialogFragment dialogFragment);

    /**
     * The tag given here is the one dismissDialog later needs in order to close this dialog.
     */
    void showDialog(@Nonnull BaseDialogFragment dialogFragment, String tag);

    void dismissDialog(@Nonnull String tag);

    void showRatingView(Booking booking);

    /**
     * Starts the rating view from a view already on screen, with the given star passed along.
     */
    void showRatingViewWithTransition(Booking booking, View fromView, int star);

    void showPlayRatingDialog();

    void showGenericNetworkError();

    void showAllowLocationDialog();

    void showSplashScreen();

    void hideSplashScreen();

    void showSplashScreenActivity();

    /**
     * Returns a Completable so the presenter can chain its next step after the animation, for
     * example with andThen.
     */
    Completable showCheckMarkAnimation(String text);

    /**
     * Opens address search with the route so far: the input to focus, the starting text, the from
     * coordinate and the pickup, drop-off and via locations.
     */
    void startSearch(BookingLocation.Type startSearchOnFocusedInput,
                     String searchText,
                     Coordinate fromLocation,
                     BookingLocation pickUpLocation,
                     BookingLocation dropOffLocation,
                     BookingLocation viaLocation,
                     boolean focusOnActiveInput);

    /**
     * The four flags come in the same order as BookingOnboardingActivity.ResultContract.Input, one
     * flag for each page to show.
     */
    void startBookingOnboardingFlow(boolean showIntro, boolean showPayment, boolean showLocation, boolean showPush);

    void openAddPayment();

    void perform3dSecureVerification(String nonce, double amount);

    void navigateToAddPaymentCreateAccount(boolean isPayInApp);

    void navigateToAddPaymentEmail(boolean isPayInApp);

    /**
     * From here on the getters hand out the screen's use cases and parts, so presenters work with
     * them directly instead of through further methods here.
     */
    BookingUseCaseContainer getUseCases();

    MapViewHolder getMapViewHolder();

    PinViewHolder getPinViewHolder();

    PickAddressView getPickAddressView();

    BookingCardViewHolder getBookingCard();

    CarsOnMapController getCarsOnMapController();

    LandavikStatusButton getAddTripToCalendarButton();

    ConnectivityIssuesLabel getConnectivityIssuesLabel();

    ActiveTripsViewHolder getActiveTripsViewHolder();

    HappyHourViewHolder getHappyHourViewHolder();

    RateTripViewHolder getRateTripViewHolder();

    ReturnTripMessageViewHolder getReturnTripViewHolder();

    LoaderViewHolder getLoaderViewHolder();

    LocationUnavailableViewHolder getLocationUnavailableViewHolder();
}
