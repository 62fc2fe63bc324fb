package com.landavik.booking.presenter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.landavik.R;
import com.landavik.booking.BookingLocation;
import com.landavik.booking.BookingTimeType;
import com.landavik.booking.PresetBookingData;
import com.landavik.booking.TripCalculation;
import com.landavik.booking.TripCalculationEvent;
import com.landavik.booking.flowstate.BookingFlow;
import com.landavik.booking.form.FORM;
import com.landavik.booking.interfaces.AnimatableBookingComponent;
import com.landavik.booking.interfaces.BookingFlowPresenter;
import com.landavik.booking.interfaces.BookingFlowView;
import com.landavik.booking.models.Booking;
import com.landavik.booking.models.PartialBooking;
import com.landavik.booking.trip.TripId;
import com.landavik.booking.trip.TripRoute;
import com.landavik.booking.ui_components.MapButton;
import com.landavik.content.booking.SearchActivity;
import com.landavik.content.booking.dialog.BookTripDescription;
import com.landavik.content.booking.pick.PickAddressView;
import com.landavik.content.location.LocationUseCase;
import com.landavik.error.Inform;
import com.landavik.fleet.RegionData;
import com.landavik.location.Coordinate;
import com.landavik.location.LocationService;
import com.landavik.map.MapViewHolder;
import com.landavik.map.MapViewMoveListener;
import com.landavik.models.address.StreetLocation;
import com.landavik.network.address.transformer.StreetLocationTransformer;
import com.landavik.network.booking.ApiTripCalculation;
import com.landavik.network.booking.model.VehiclesResponseModel;
import com.landavik.network.timezone.models.GetTimeZoneResponseModel;
import com.landavik.payment.braintree.BraintreeActivity;
import com.landavik.user.UserEntity;
import com.landavik.util.ConnectivityHelper;
import com.landavik.util.StringUtil;
import com.landavik.vouchers.Voucher;
import com.landavik.vouchers.dialogs.VoucherAvailableDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Base of the presenters of the flow's steps that show the map. A step says in its constructor
 * which pin the map selects, what the two map buttons are, whether the pick-address card shows and
 * which location markers are visible; the base sets the screen up that way when the step becomes
 * current, follows the camera (an idle camera looks up the address at the pin), connectivity and
 * the user, and makes the requests the steps share (address, cars and ETA, region, time zone,
 * booking).
 */
public abstract class MapPresenterBase implements BookingFlowPresenter, MapViewMoveListener,
        PickAddressView.Listener, LocationUseCase.CloseToLocationRequestDelegate,
        LocationUseCase.VehiclesCloseByLocationDelegate, VoucherAvailableDialog.Delegate {

    protected BookingFlowView view;
    protected LocationUseCase locationUseCase;

    /**
     * Steps override these in their constructors; presenterDidBecomeActive applies them.
     */
    protected BookingLocation.Type mapCoordinateSelectionPinType = BookingLocation.Type.NO_TYPE;
    protected MapButton.Type topLeftButtonType = MapButton.Type.MENU;
    protected MapButton.Type topRightButtonType = MapButton.Type.POSITION;
    protected AnimatableBookingComponent.State visibilityPickAddressView = AnimatableBookingComponent.State.HIDE;
    /**
     * Empty by default, so a step that sets nothing has every location marker removed from the
     * map.
     */
    protected List<BookingLocation.Type> visibleLocationMarkers = Collections.emptyList();

    /**
     * Requests of the step, dropped when it stops being current or goes to the background.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Map actions asked for before the map exists, run in the order they were added once it is
     * ready.
     */
    private final List<Consumer<MapViewHolder>> pendingMapActions = new ArrayList<>();

    @Override
    public void setView(@Nonnull BookingFlowView view) {
        this.view = view;
        this.locationUseCase = view.getUseCases().getLocationUseCase();
    }

    // region Lifecycle

    @Override
    public void onMapReady(@Nonnull MapViewHolder mapViewHolder) {
        mapViewHolder.registerMoveListener(this);
        // The list is copied and cleared before the actions run, so an action that queues another
        // does not change the list being walked, and what it queues stays for later.
        List<Consumer<MapViewHolder>> actions = new ArrayList<>(pendingMapActions);
        pendingMapActions.clear();
        for (Consumer<MapViewHolder> action : actions) {
            action.accept(mapViewHolder);
        }
    }

    @Override
    public void presenterDidBecomeActive() {
        // Buttons are enabled again here because fetchAndNavigateToActiveBooking leaves them
        // disabled when it succeeds.
        view.topLeftButton().setType(topLeftButtonType);
        view.topRightButton().setType(topRightButtonType);
        setButtonsEnabled(true);

        PickAddressView pickAddressView = view.getPickAddressView();
        pickAddressView.setListener(this);
        if (visibilityPickAddressView == AnimatableBookingComponent.State.SHOW) {
            pickAddressView.show(null);
        } else {
            pickAddressView.hide(null);
        }

        // The map is handed over only after the screen has made all its parts, so the ones made
        // after the first step is activated (e.g. the location-unavailable card) exist by then.
        whenMapViewHolderReady(mapViewHolder -> {
            // The move listener is registered again because invalidate removed the previous
            // step's.
            view.getLocationUnavailableViewHolder().setOnPickAddressClickListener(this::onLocationUnavailablePickAddressClicked);
            mapViewHolder.registerMoveListener(this);
            // Every marker type not listed for this step is removed; listed ones are left as they
            // are.
            for (BookingLocation.Type type : BookingLocation.Type.list()) {
                if (!visibleLocationMarkers.contains(type)) {
                    mapViewHolder.removeMarkersOfType(type);
                }
            }
        });

        // Observed on the main thread because the handler changes a view.
        disposables.add(ConnectivityHelper.statusStream(view.getUseCases().getContext())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onConnectivityStatusChange, Inform::ignoreError));

        UserEntity user = view.getUseCases().getUserUseCase().getUser();
        // The current user and any order the flow was opened with are replayed to each step as it
        // becomes current.
        if (user != null) {
            onActiveUserUpdated(user);
        }

        String initialOrderId = BookingFlow.getInstance().getInitialActiveOrderId();
        if (initialOrderId != null) {
            onActiveOrderIdReceived(initialOrderId);
        }
    }

    @Override
    public void invalidate() {
        // Requests go first, so none of them answers into a step that is no longer current.
        disposeOfDisposables();
        view.getPickAddressView().setListener(null);
        view.getLocationUnavailableViewHolder().setOnPickAddressClickListener(null);
        if (view.getMapViewHolder() != null) {
            view.getMapViewHolder().unregisterMoveListener();
        }
        // Queued map actions of this step must not run on the map once another step is current.
        pendingMapActions.clear();
        locationUseCase.invalidate();
    }

    /**
     * Drops the step's running requests.
     */
    public void disposeOfDisposables() {
        disposables.clear();
    }

    @Override
    public void onActivityStarted() {
    }

    @Override
    public void onActivityResumed() {
    }

    @Override
    public void onActivityPaused() {
    }

    @Override
    public void onActivityEnteredBackground() {
        // Wall-clock milliseconds, as System.currentTimeMillis gives them.
        view.getUseCases().getAppRepository().setBookingFlowEnteredBackgroundTimestamp(System.currentTimeMillis());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        locationUseCase.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        locationUseCase.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean handleBackPress() {
        // Steps that do not override this leave back to the screen.
        return false;
    }

    // endregion

    // region Map

    /**
     * Runs the action with the map now, or as soon as it is ready.
     */
    protected void whenMapViewHolderReady(Consumer<MapViewHolder> action) {
        MapViewHolder mapViewHolder = view.getMapViewHolder();
        if (mapViewHolder != null) {
            action.accept(mapViewHolder);
        } else {
            // Dropped by invalidate if the map never becomes ready while this step is current.
            pendingMapActions.add(action);
        }
    }

    @Override
    public void onMapViewCameraMoveStarted() {
        view.getPickAddressView().setSearchingForAddress();
    }

    @Override
    public void onMapViewCameraMoveUpdate() {
    }

    /**
     * The camera stopped: a finished animation is settled, and the address at the pin is looked
     * up.
     */
    @Override
    public void onMapViewCameraIdle() {
        // Every idle camera looks up the address, including after zooms started by the code
        // itself.
        if (view.getMapViewHolder() != null) {
            view.getMapViewHolder().handleMapViewCameraIdle();
        }
        fetchCloseToLocation();
    }

    @Override
    public void onZoomChanged() {
    }

    protected void zoomToBookingLocation(@Nonnull BookingLocation bookingLocation) {
        zoomToCoordinate(bookingLocation.getLocation().getCoordinate());
    }

    protected void zoomToCoordinate(@Nullable Coordinate coordinate) {
        // No coordinate leaves the camera where it is.
        if (coordinate == null) {
            return;
        }
        // The zoom is kept with the step's requests, so it is dropped with them; a failed zoom is
        // ignored.
        whenMapViewHolderReady(mapViewHolder -> disposables.add(
                mapViewHolder.zoomToPosition(coordinate, MapViewHolder.DEFAULT_ZOOM)
                        .subscribe(Inform::noOp, Inform::ignoreError)));
    }

    // endregion

    // region Buttons and the pick-address card

    protected void setButtonsEnabled(boolean enabled) {
        view.topLeftButton().setEnabled(enabled);
        view.topRightButton().setEnabled(enabled);
    }

    @Override
    public void didClickTopLeftButton() {
        // Only a back button acts here; any other type does nothing in the base.
        if (topLeftButtonType == MapButton.Type.BACK) {
            handleBackPress();
        }
    }

    /**
     * The position button: the map goes to the device's position, asking for the permission and
     * the settings when needed.
     */
    @Override
    public void didClickTopRightButton() {
        // Only the position button moves the map.
        if (topRightButtonType != MapButton.Type.POSITION) {
            return;
        }
        disposables.add(locationUseCase.requestDeviceLocation(LocationService.DEFAULT_REFRESH_TIMEOUT_MILLIS, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coordinate -> {
                    // The device's position is shown on the map only after it has been found; a
                    // failed lookup changes nothing.
                    whenMapViewHolderReady(mapViewHolder -> mapViewHolder.setShowMyLocation(true));
                    zoomToCoordinate(coordinate);
                }, Inform::ignoreError));
    }

    @Override
    public void didClickAddTripToCalendar() {
    }

    @Override
    public void onAddressFieldClicked() {
    }

    @Override
    public void onSearchIconClicked() {
    }

    @Override
    public void onPickLocationClicked() {
    }

    @Override
    public void onPrebookLocationClicked() {
    }

    @Override
    public void onPickAddressViewHeightUpdated(int height) {
        // The map's bottom padding follows the card's height.
        whenMapViewHolderReady(mapViewHolder -> mapViewHolder.setMapBottomPadding(height));
    }

    public void onLocationUnavailablePickAddressClicked() {
    }

    // endregion

    // region Requests

    /**
     * Looks up the address at the pin (the map's centre).
     */
    protected void fetchCloseToLocation() {
        // The pin is read when the map is ready, not when this is called.
        whenMapViewHolderReady(mapViewHolder -> locationUseCase.fetchCloseToLocation(mapViewHolder.currentPosition(), this));
    }

    @Override
    public void onCloseToLocationRequestSuccess(@Nonnull StreetLocation location, Coordinate requestCoordinate) {
    }

    @Override
    public void onCloseToLocationRequestError(@Nonnull Throwable e) {
    }

    /**
     * Looks for cars near the coordinate, with the pickup ETA; earlier car requests are dropped.
     */
    protected void fetchETAToLocation(Coordinate coordinate) {
        // Cancelled first, so a slower earlier reply cannot reach the delegate after a later one.
        locationUseCase.cancelVehiclesCloseByRequest();
        locationUseCase.fetchVehiclesCloseBy(coordinate, this);
    }

    @Override
    public void onVehicleCloseByRequestSuccess(VehiclesResponseModel response) {
    }

    @Override
    public void onVehicleCloseByRequestError(Throwable e) {
    }

    /**
     * Asks which fleets serve the coordinate.
     */
    protected void fetchRegionData(Coordinate coordinate) {
        // The request coordinate goes to the handler with the result, so a step can tell which pin
        // it belongs to.
        disposables.add(view.getUseCases().getClientApi().getRegionData(coordinate)
                .map(RegionData::create)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(regionData -> onRegionDataRequestSuccess(regionData, coordinate), this::onRegionDataRequestError));
    }

    public void onRegionDataRequestSuccess(RegionData regionData, Coordinate requestCoordinate) {
    }

    public void onRegionDataRequestError(Throwable error) {
    }

    /**
     * Asks for the time zone at the pickup, or at the pin when there is no pickup yet.
     */
    protected void fetchTimeZone() {
        BookingLocation from = FORM.instance().getFromAddress();
        // Pickup first, then the pin, and Coordinate.EMPTY when there is neither a pickup nor a
        // map.
        Coordinate coordinate = from != null ? from.getLocation().getCoordinate()
                : view.getMapViewHolder() != null ? view.getMapViewHolder().currentPosition() : Coordinate.EMPTY;
        disposables.add(view.getUseCases().getClientApi().getTimeZone(coordinate.latitude(), coordinate.longitude())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetTimeZoneSuccess, this::onGetTimeZoneError));
    }

    public void onGetTimeZoneSuccess(GetTimeZoneResponseModel response) {
    }

    public void onGetTimeZoneError(Throwable throwable) {
    }

    /**
     * Fetches the booking and shows it in the booked step.
     */
    protected void fetchAndNavigateToActiveBooking(@Nonnull TripId tripId) {
        // Disabled so the user cannot leave while the booking loads; only an error enables them
        // again here.
        setButtonsEnabled(false);
        disposables.add(view.getUseCases().getClientApi().getBooking(tripId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFetchBookingTripSuccess, throwable -> {
                    setButtonsEnabled(true);
                    view.showGenericNetworkError();
                }));
    }

    public void onFetchBookingTripSuccess(Booking booking) {
    }

    protected void fetchAvailablePayments() {
        // The result is not used here and failures are ignored.
        disposables.add(view.getUseCases().getPaymentsUseCase().refreshPayments()
                .subscribe(Inform::noOp, Inform::ignoreError));
    }

    protected void fetchAvailableVouchers() {
        // The code the screen was opened with is added before the vouchers are fetched.
        addVoucherCodeOpenedWith();
        disposables.add(view.getUseCases().getVoucherUseCase().fetchVouchers()
                .subscribe(Inform::noOp, Inform::ignoreError));
    }

    /**
     * A voucher code the screen was opened with (a link on a new install, kept through the start
     * screens) is added to the user's vouchers once, as the splash does for a logged-in user; a
     * voucher in the trip's currency is then suggested (VoucherAvailableDialog).
     */
    private void addVoucherCodeOpenedWith() {
        String voucherCode = BookingFlow.getInstance().getVoucherCode();
        if (StringUtil.isEmpty(voucherCode)) {
            return;
        }
        // Cleared before the request, so the code is tried once even if the request fails or is
        // dropped.
        BookingFlow.getInstance().setVoucherCode(null);
        disposables.add(view.getUseCases().getVoucherUseCase().addVoucherCode(voucherCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(voucher -> {
                    // A voucher in another currency than the client's default is added but not
                    // suggested.
                    if (voucher.getCurrency().equals(view.getUseCases().getClientConfigUseCase().requireClientConfig().getDefaultCurrency())) {
                        view.showDialog(VoucherAvailableDialog.newInstance(voucher), VoucherAvailableDialog.DIALOG_TAG);
                    }
                }, error -> view.showToast(R.string.voucher_add_failed, Toast.LENGTH_LONG)));
    }

    /**
     * The suggested voucher is used for the trip being booked.
     */
    @Override
    public void onUseVoucherAccepted(Voucher voucher) {
        FORM.builder.setSelectedVoucher(voucher);
    }

    /**
     * With only one fleet at the pickup, the booking gets its product.
     */
    protected void setDefaultProductAndSubProductIfAvailable() {
        // With no fleets, no product or several products, the product is left as it is.
        if (FORM.fleets != null && FORM.fleets.getProducts().size() == 1) {
            FORM.builder.setProduct(FORM.fleets.getProducts().get(0));
        }
    }

    /**
     * Fills the booking with the route of the given trip and goes on to confirm it.
     */
    protected void bookTripAgain(TripId tripId, TripRoute route) {
        FORM.builder.setFromAddress(BookingLocation.create(BookingLocation.Type.FROM, route.getFrom()));
        // A via equal to StreetLocation.EMPTY means the trip had no via stop.
        FORM.builder.setViaAddress(StreetLocation.EMPTY.equals(route.getVia()) ? null
                : BookingLocation.create(BookingLocation.Type.VIA, route.getVia()));
        FORM.builder.setToAddress(BookingLocation.create(BookingLocation.Type.TO, route.getTo()));
        BookingFlow.getInstance().setState(BookingFlow.State.CONFIRM_BOOKING);
    }

    // endregion

    // region Events the steps may handle

    public void onConnectivityStatusChange(@Nonnull ConnectivityHelper.ConnectivityStatus status) {
        view.getConnectivityIssuesLabel().setVisibility(
                status == ConnectivityHelper.ConnectivityStatus.AVAILABLE ? View.GONE : View.VISIBLE);
    }

    protected void onActiveUserUpdated(UserEntity user) {
    }

    @Override
    public void onSearchResult(SearchActivity.ResultContract.Output result) {
    }

    @Override
    public void onThreeDSecureResult(BraintreeActivity.ThreeDSecureResultContract.Output output) {
    }

    @Override
    public void onActiveOrderIdReceived(String orderId) {
    }

    /**
     * A trip handed in ready-made (e.g. "book again" from the menu) is calculated for its addresses,
     * then confirmed like any other booking.
     */
    @Override
    public void onPresetBookingDataReceived(PresetBookingData presetBookingData) {
        // The addresses used come from the calculation, not from the preset data.
        disposables.add(new ApiTripCalculation(view.getUseCases().getClientApi())
                .performTripCalculation(presetBookingData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> event.accept(new PresetCalculationHandler()),
                        error -> view.showGenericNetworkError()));
    }

    private class PresetCalculationHandler implements TripCalculationEvent.Handler {

        @Override
        public void onResult(TripCalculation calculation) {
            FORM.builder.setFromAddress(BookingLocation.create(BookingLocation.Type.FROM,
                    StreetLocationTransformer.asStreetLocation(calculation.getFromAddress())));
            // No via address in the calculation clears any via stop already in the booking.
            FORM.builder.setViaAddress(calculation.getViaAddress() == null ? null : BookingLocation.create(
                    BookingLocation.Type.VIA, StreetLocationTransformer.asStreetLocation(calculation.getViaAddress())));
            FORM.builder.setToAddress(BookingLocation.create(BookingLocation.Type.TO,
                    StreetLocationTransformer.asStreetLocation(calculation.getToAddress())));
            BookingFlow.getInstance().setState(BookingFlow.State.CONFIRM_BOOKING);
        }

        @Override
        public void onRefused() {
            // A refused calculation stays on the current step.
            view.showToast(R.string.error_api_other, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onClickFeedbackPush() {
    }

    @Override
    public void onFeedbackSent(String orderId, boolean showPlayStoreRating) {
        // The rating dialog shows only when the flag asks for it.
        if (showPlayStoreRating) {
            view.showPlayRatingDialog();
        }
    }

    @Override
    public void onBookingOnboardingDone() {
    }

    @Override
    public void onBookingOnboardingCancel() {
    }

    @Override
    public void onDateTimeDialogTimeSelected(DateTime time, BookingTimeType type) {
    }

    @Override
    public void onActiveTripDialogTripSelected(@Nonnull TripId tripId) {
    }

    @Override
    public void onActiveTripDialogCancelled() {
    }

    @Override
    public void onBookTripDialogNextClicked(TripId id, BookTripDescription description) {
    }

    @Override
    public void onGenericDialogDismissed(@Nonnull String tag) {
    }

    @Override
    public void onGenericDialogButtonClicked(@Nonnull String tag, @Nonnull View sender, int which) {
    }

    @Override
    public void onGenericDialogCancelled(@Nonnull String tag) {
        // A cancelled dialog is handled like a dismissed one, so steps override only
        // onGenericDialogDismissed.
        onGenericDialogDismissed(tag);
    }

    @Override
    public void onAllowLocationServicesDialogSuccess() {
    }

    @Override
    public void didClickActiveTripsButton(List<PartialBooking> activeTrips) {
    }

    @Override
    public void didClickHappyHourButton() {
    }

    @Override
    public void didPressRateTripStatus(Booking booking) {
    }

    @Override
    public void onBookReturnTripClicked(PartialBooking booking) {
    }

    // endregion
}
