/*
 * Runs the pickup ("from") step of the booking map screen, choosing a pickup address from the map
 * centre, a nearby favorite or recent address, or the device location, and storing it in the
 * shared FORM builder. Lifecycle callbacks start and stop the RxJava subscriptions for trips,
 * payments, permission tooltips and return-trip suggestions. The results of those subscriptions
 * feed one status area that shows a rate-trip, active-trip or happy-hour banner. Region-data and
 * close-to-address callbacks decide whether the location-unavailable overlay appears, and the
 * progress buttons are enabled only once both callbacks have answered for the same coordinate.
 * User actions move the shared BookingFlow to search, destination-search, happy-hour or booked
 * states.
 */
package com.landavik.booking.presenter;

import com.landavik.R;
import com.landavik.analytics.AnalyticsEvent;
import com.landavik.analytics.AnalyticsManager;
import com.landavik.api.entity.Address;
import com.landavik.booking.BookingLocation;
import com.landavik.booking.BookingOrder;
import com.landavik.booking.BookingTime;
import com.landavik.booking.BookingTimeType;
import com.landavik.booking.CustomField;
import com.landavik.booking.flowstate.BookingFlow;
import com.landavik.booking.form.FORM;
import com.landavik.booking.interfaces.AnimatableBookingComponent;
import com.landavik.booking.models.Booking;
import com.landavik.booking.models.PartialBooking;
import com.landavik.booking.trip.TripId;
import com.landavik.booking.trip.TripStatus;
import com.landavik.booking.ui_components.MapButton;
import com.landavik.content.booking.dialog.BookTripDescription;
import com.landavik.content.booking.dialog.BookTripDialog;
import com.landavik.content.booking.dialog.DateTimePickerDialog;
import com.landavik.content.booking.dialog.SelectActiveTripDialog;
import com.landavik.content.dialog.BaseDialogFragment;
import com.landavik.content.dialog.GenericErrorModalDialog;
import com.landavik.content.dialog.ModalDialogFragment;
import com.landavik.error.Inform;
import com.landavik.fleet.Fleets;
import com.landavik.fleet.Message;
import com.landavik.fleet.RegionData;
import com.landavik.location.Coordinate;
import com.landavik.location.LocationPermissionResult;
import com.landavik.location.LocationService;
import com.landavik.map.CarClusterItem;
import com.landavik.models.address.StreetLocation;
import com.landavik.models.address.StreetLocationAddress;
import com.landavik.network.FavoriteAddress;
import com.landavik.network.booking.model.VehicleModel;
import com.landavik.network.booking.model.VehiclesResponseModel;
import com.landavik.network.timezone.models.GetTimeZoneResponseModel;
import com.landavik.payment.Payment;
import com.landavik.payment.PaymentsProvider;
import com.landavik.resource.StringKey;
import com.landavik.user.CampainRegion;
import com.landavik.user.ClientConfigEntity;
import com.landavik.user.UserEntity;
import com.landavik.util.BookingPriceFormatter;
import com.landavik.util.ConnectivityHelper;
import com.landavik.util.CrashUtil;
import com.landavik.util.DateUtil;
import com.landavik.util.MapsUtil;
import com.landavik.util.Pair;
import com.landavik.util.Translate;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.joda.time.Hours;

import timber.log.Timber;

public class FromMapPresenter extends MapPresenterBase {


    /**
     * Passed to monitorBookingUntilInactive as the update frequency used while polling the first
     * active trip.
     */
    private static final long ACTIVE_STATUS_UPDATE_FREQUENCY = 5000;
    /**
     * How long the screen may sit in the background before onActivityStarted refreshes the device
     * location instead of only refreshing the ETA.
     */
    private static final int MINUTES_REFRESH_DEVICE_LOCATION = 15;
    /**
     * Radius used by getClosestPopularAddress for both favorites and last visited addresses,
     * compared against MapsUtil.distanceBetween results.
     */
    private static final int CLOSE_TO_FAVORITE_DISTANCE_METERS = 50;
    /**
     * Largest distance between a completed trip's destination and the device position for which a
     * return trip is suggested.
     */
    private static final int CLOSE_TO_COMPLETED_TRIP_DISTANCE_METERS = 120;
    /**
     * Days that must pass before the same campaign may start the happy hour state again.
     */
    private static final int SHOW_HAPPY_HOUR_COOLDOWN_DAYS = 5;
    private static final BookingLocation.Type PIN_TYPE = BookingLocation.Type.FROM;

    /**
     * Every subscription field starts as an already-disposed instance, so dispose() is always safe
     * and the isDisposed() guards in zoomToClosestBookingLocation and
     * validateShowBookReturnTripMessage let the first call through.
     */
    private Disposable activePaymentsDisposable = Disposables.disposed();
    private Disposable activeAndCompletedTripsDisposable = Disposables.disposed();
    private Disposable connectivityChangedDisposable = Disposables.disposed();
    private Disposable bookingUpdatedDisposable = Disposables.disposed();
    private Disposable monitorBookingDisposable = Disposables.disposed();
    private Disposable recentTripDisposable = Disposables.disposed();
    private Disposable zoomToClosestBookingLocationDisposable = Disposables.disposed();
    private Disposable locationTooltipDisposable = Disposables.disposed();

    /**
     * Latest successful region response; null until the first one arrives, which getFleetMessage
     * and hasUserPannedOnMapAndLocationUnavailable treat as no message and not unavailable.
     */
    @Nullable
    private RegionData regionData;

    /**
     * Set on every camera move start and cleared by the position button; it decides whether a
     * fleet-less region only clears fleet info or shows the unavailable overlay.
     */
    private boolean userHasPannedOnMap;

    /**
     * Replaced by setActiveTrips; a non-empty list drives the active-trip banner, and a size of
     * exactly one lets stopMonitoringActiveBooking stop polling.
     */
    @Nonnull
    private List<PartialBooking> activeTrips = Collections.emptyList();
    /**
     * Newest completed trip that can still be rated; while non-null it wins over every other
     * banner in evaluateStatus.
     */
    @Nullable
    private Booking feedbackBooking;
    /**
     * Cleared at the start of every ETA fetch and set by onVehicleCloseByRequestSuccess right
     * before validateShowETA reads it.
     */
    @Nullable
    private VehiclesResponseModel vehiclesResponseModel;

    /**
     * Cleared after the first handleCampaignRegions call, so the happy hour state can start
     * automatically at most once per presenter instance.
     */
    private boolean isFirstRegionData = true;

    /**
     * Request coordinates of the last successful region and address responses. Whichever callback
     * arrives second enables the progress buttons only if both coordinates are equal. For example,
     * the address for point A arrives first, then the region for A sees closeToCoordinate equal to
     * A and enables them.
     */
    private Coordinate regionDataCoordinate = Coordinate.EMPTY;
    private Coordinate closeToCoordinate = Coordinate.EMPTY;

    /**
     * Assumed available until onConnectivityStatusChange reports otherwise;
     * setButtonsAndPickAddressEnabled consults it before enabling the pick address view.
     */
    @Nonnull
    private ConnectivityHelper.ConnectivityStatus connectivityStatus =
            ConnectivityHelper.ConnectivityStatus.AVAILABLE;

    /**
     * Configures the inherited screen fields: a FROM pin, menu and position buttons, a visible
     * pick address view and markers for every location type.
     */
    public FromMapPresenter() {
        mapCoordinateSelectionPinType = PIN_TYPE;
        topLeftButtonType = MapButton.Type.MENU;
        topRightButtonType = MapButton.Type.POSITION;
        visibilityPickAddressView = AnimatableBookingComponent.State.SHOW;
        visibleLocationMarkers = BookingLocation.Type.list();
    }

    @Override
    public void presenterDidBecomeActive() {
        super.presenterDidBecomeActive();
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.OPEN);
        // Progress buttons stay disabled until the address and region callbacks both succeed for
        // the same coordinate.
        view.getPickAddressView().disableProgressButtons();
        fetchActiveAndCompletedTrips();

        setupPreBooking();
        whenMapViewHolderReady(mapViewHolder -> {
            //Only zoom once the map padding matches the measured pick address view,
            //otherwise zooming happens when the pick address view height is updated.
            if (mapViewHolder.currentMapBottomPadding() == view.getPickAddressView().getHeight()
                    && mapViewHolder.currentMapBottomPadding() > 0) {
                // With a known device position, a nearby favorite or recent address is tried
                // first; that lookup falls back to zoomToLocation when nothing is in range or it
                // fails.
                if (locationUseCase.hasLocation()) {
                    zoomToClosestBookingLocation();
                } else {
                    zoomToLocation();
                }
            }
        });

        // Registering again in onActivityResumed does no harm, because
        // registerActivePaymentsDisposable disposes any previous subscription first.
        registerActivePaymentsDisposable();
        fetchAvailablePayments();
        fetchAvailableVouchers();
        drawCampaignRegions();
        // The flag is false here, so an already usable location does not trigger a second refresh
        // and zoom.
        setupLocationPermissionTooltip(false);
    }

    /**
     * Without permission, a tooltip tap either opens the app's own allow dialog, when the system
     * dialog can no longer be shown, or requests permission; a GRANTED result re-runs this method
     * with true. With permission, a usable location is zoomed to only when the flag is true, and
     * an unusable one shows a tooltip that requests location settings.
     */
    public void setupLocationPermissionTooltip(boolean mayHaveJustChangedPermissionSettings) {
        if (!view.getUseCases().getLocationService().isLocationPermissionGranted()) {
            view.getPinViewHolder().showLocationPermissionTooltip(isPressed ->{
                if(!view.getUseCases().getLocationService().canShowSystemPermissionDialog()){
                    view.showAllowLocationDialog();
                } else {
                    // Disposing before reassigning leaves at most one permission request in flight
                    // from this field.
                    locationTooltipDisposable.dispose();
                    locationTooltipDisposable = view.getUseCases().getLocationService().requestLocationPermission()
                            .subscribe(permissionResult -> {
                                if (permissionResult == LocationPermissionResult.GRANTED) {
                                    Timber.d("Location permission granted");
                                    setupLocationPermissionTooltip(true);
                                } else if (permissionResult == LocationPermissionResult.SHOW_EXPLANATION){
                                    Timber.d("Location permission show explanation");
                                } else {
                                    Timber.d("Location permission denied");
                                }
                            }, throwable -> Inform.ignoreError(throwable));
                }
            });
        } else {
            locationTooltipDisposable = view.getUseCases().getLocationService().hasUsableLocation()
                    .subscribe(
                            hasLocation -> {
                                if (hasLocation) {
                                    if(mayHaveJustChangedPermissionSettings){
                                        refreshAndZoomToDeviceLocation();
                                    }
                                } else {
                                    view.getPinViewHolder().showEnableLocationTooltip(isPressed  ->{
                                        // Replaces the finished usable-location check with the
                                        // settings request, so disposeOfDisposables can cancel
                                        // whichever one is current.
                                        locationTooltipDisposable.dispose();
                                        locationTooltipDisposable = view.getUseCases().getLocationService().requestLocationSettings()
                                                .subscribe(
                                                        enabled -> {
                                                            if (enabled) {
                                                                Timber.d("Location services enabled");
                                                                refreshAndZoomToDeviceLocation();
                                                            } else {
                                                                Timber.d("Location services still disabled");
                                                            }
                                                        }, throwable -> Inform.ignoreError(throwable));
                                    });
                                }
                            }
                            , throwable -> Inform.ignoreError(throwable));
        }
    }

    @Override
    public void onAllowLocationServicesDialogSuccess() {
        // Called after the app's own allow-location dialog, so permission may now be granted and
        // the device location is zoomed to if usable.
        setupLocationPermissionTooltip(true);
    }

    /**
     * The pre-book button is only ever shown here, never hidden, when the client config enables
     * time selection.
     */
    public void setupPreBooking() {
        ClientConfigEntity clientConfig = view.getUseCases().getClientConfigUseCase().requireClientConfig();
        if (clientConfig.isTimeSelectionEnabled()) {
            view.getPickAddressView().showPreBookButton();
        }
    }

    @Override
    public void onActivityStarted() {
        super.onActivityStarted();
        // A negative timestamp means none was recorded. For example, a timestamp 20 minutes old
        // passes the 15-minute limit, so the address shows a searching state and the device
        // location is refreshed; otherwise only the ETA for the current pickup is refreshed.
        long backgroundTimeStamp = view.getUseCases().getAppRepository().getBookingFlowEnteredBackgroundTimestamp();
        if (backgroundTimeStamp >= 0 && DateUtil.systemTimeDurationHasPassed(backgroundTimeStamp, Duration.standardMinutes(MINUTES_REFRESH_DEVICE_LOCATION))) {
            view.getPickAddressView().setSearchingForAddress();
            refreshAndZoomToDeviceLocation();
        } else if (FORM.getCurrentFromLocation() != null) {
            fetchETAToLocation(FORM.getCurrentFromLocation().getLocation().getCoordinate());
        }
    }

    @Override
    public void onActivityResumed() {
        super.onActivityResumed();
        // Resuming re-enables interaction that menu, dialog or search actions disabled, and
        // restores the subscriptions that onActivityEnteredBackground disposed.
        setButtonsAndPickAddressEnabled(true);
        registerActivePaymentsDisposable();
        fetchActiveAndCompletedTrips();
        fetchAvailablePayments();
        fetchAvailableVouchers();
    }

    @Override
    public void onActivityPaused() {
        super.onActivityPaused();
        // Only the polling monitor stops on pause; the booking update stream stays subscribed
        // until the activity enters the background.
        monitorBookingDisposable.dispose();
    }

    /**
     * Resets the visible state: car markers, overlay, status banners, enabled controls and the pin
     * tooltip.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if(view.getMapViewHolder() != null) {
            view.getMapViewHolder().resetCarCluster();
        }
        hideLocationUnavailable();
        hideAllStatusButtons();
        setButtonsAndPickAddressEnabled(true);
        view.getPinViewHolder().hideTooltip();
    }

    @Override
    public void onActivityEnteredBackground() {
        super.onActivityEnteredBackground();
        // Disposes every subscription and cancels pending vehicle and address requests, so
        // onActivityResumed must re-register what it needs.
        disposeOfDisposables();
        locationUseCase.cancelVehiclesCloseByRequest();
        locationUseCase.cancelCloseToLocationRequest();
    }

    @Override
    public void disposeOfDisposables() {
        super.disposeOfDisposables();
        // Runs first because it reads activeTrips, which still holds the last list at this point.
        stopMonitoringActiveBooking();
        activePaymentsDisposable.dispose();
        activeAndCompletedTripsDisposable.dispose();
        connectivityChangedDisposable.dispose();
        bookingUpdatedDisposable.dispose();
        monitorBookingDisposable.dispose();
        recentTripDisposable.dispose();
        zoomToClosestBookingLocationDisposable.dispose();
        locationTooltipDisposable.dispose();
    }

    @Override
    public void onPickAddressViewHeightUpdated(int height) {
        super.onPickAddressViewHeightUpdated(height);
        // Pairs with the padding check in presenterDidBecomeActive; the zoom happens once the
        // measured height is applied.
        zoomToLocation();
    }

    @Override
    public void onActiveOrderIdReceived(String orderId) {
        super.onActiveOrderIdReceived(orderId);
        // The stored initial order id is cleared before navigating to that trip.
        BookingFlow.getInstance().setInitialActiveOrderId(null);
        TripId tripId = TripId.create(orderId);
        fetchAndNavigateToActiveBooking(tripId);
    }

    /**
     * The map buttons follow the flag alone, while the pick address view is enabled only when the
     * flag is true and connectivity is AVAILABLE.
     */
    void setButtonsAndPickAddressEnabled(boolean enabled) {
        setButtonsEnabled(enabled);

        if (enabled && connectivityStatus == ConnectivityHelper.ConnectivityStatus.AVAILABLE) {
            view.getPickAddressView().enableInterface();
        } else {
            view.getPickAddressView().disableInterface();
        }
    }

    @Override
    public void didClickTopLeftButton() {
        super.didClickTopLeftButton();
        // Interaction and active-trip polling stop while the menu is open; later calls such as
        // onActivityResumed or invalidate enable interaction again.
        setButtonsAndPickAddressEnabled(false);
        stopMonitoringActiveBooking();
        locationUseCase.cancelVehiclesCloseByRequest();
        view.openMenu();
    }

    @Override
    public void didClickTopRightButton() {
        super.didClickTopRightButton();
        // After recentering, a fleet-less region shows the unavailable overlay again instead of
        // only clearing fleet info.
        userHasPannedOnMap = false;
    }

    @Override
    public void onAddressFieldClicked() {
        super.onAddressFieldClicked();
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.CONFIRM);
        // The search field is prefilled with the current pickup's street name when one is set.
        @Nullable BookingLocation bookingLocation = FORM.instance().getFromAddress();
        if (bookingLocation != null) {
            FORM.prefilledSearchQuery = bookingLocation.getStreetName();
        }
        setButtonsAndPickAddressEnabled(false);
        BookingFlow.getInstance().setState(BookingFlow.State.FROM_SEARCH);
    }

    @Override
    public void onSearchIconClicked() {
        super.onSearchIconClicked();
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.CONFIRM);
        setButtonsAndPickAddressEnabled(false);
        BookingFlow.getInstance().setState(BookingFlow.State.FROM_SEARCH);
    }

    /**
     * Returns null when no region data has arrived or the region has no message.
     */
    @Nullable
    private Message getFleetMessage() {
        if (regionData == null) {
            return null;
        } else {
            return regionData.getMessage();
        }
    }

    @Override
    public void onPrebookLocationClicked() {
        super.onPrebookLocationClicked();
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.BOOK_LATER_TAP);

        // Panning into a fleet-less area shows the overlay; otherwise the time zone fetch ends in
        // onGetTimeZoneSuccess or onGetTimeZoneError, and both show the picker.
        if (hasUserPannedOnMapAndLocationUnavailable()) {
            showLocationUnavailable();
        } else {
            fetchTimeZone();
        }
    }

    @Override
    public void onPickLocationClicked() {
        super.onPickLocationClicked();
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.BOOK_NOW_TAP);
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.CONFIRM);

        if (hasUserPannedOnMapAndLocationUnavailable()) {
            showLocationUnavailable();
            return;
        }

        // A fleet message blocks booking now and is shown as a dialog; onGenericDialogDismissed
        // re-enables the controls afterwards.
        @Nullable Message message = getFleetMessage();

        if (message != null) {
            //Show fleet message
            setButtonsAndPickAddressEnabled(false);
            AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.MESSAGE_TRY_LATER);
            ModalDialogFragment.BundleBuilder dialogBuilder = new ModalDialogFragment.BundleBuilder()
                    .addHeader(StringKey.fromValue(message.getTitle()))
                    .addSubHeader(StringKey.fromValue(message.getBody()))
                    .addPrimaryButton(BaseDialogFragment.DIALOG_OK);

            ModalDialogFragment dialog = GenericErrorModalDialog.newInstance(dialogBuilder.build());
            view.showDialog(dialog);
        } else {
            final BookingOrder order = FORM.instance();

            // The pickup marker is fixed at the chosen address before the flow moves to
            // destination search.
            if (order.getFromAddress() != null) {
                whenMapViewHolderReady(mapViewHolder -> {
                    mapViewHolder.setLocationMarker(
                            BookingLocation.Type.FROM,
                            order.getFromAddress().getLocation().getCoordinate());
                });
                BookingFlow.getInstance().setState(BookingFlow.State.TO_SEARCH);
            } else {
                CrashUtil.reportBadStateOrCrash(
                        "Pick location should only be possible when a from-address " +
                                "has been set");
            }
        }
    }

    /**
     * True only when the config requires fleet availability (a null Boolean counts as false),
     * region data has arrived without fleets, and the user has moved the map since the last
     * recenter.
     */
    public boolean hasUserPannedOnMapAndLocationUnavailable() {
        ClientConfigEntity clientConfig = view.getUseCases().getClientConfigUseCase().requireClientConfig();
        if (clientConfig.getRequireFleetAvailability() != null && clientConfig.getRequireFleetAvailability()
                && regionData != null && !regionData.hasFleets() && userHasPannedOnMap) {
            return true;
        }
        return false;
    }

    /**
     * Records the request coordinate, moves the FROM marker, shows the street name and stores the
     * address as the FORM pickup; progress buttons are enabled only when region data for this same
     * coordinate arrived earlier.
     */
    @Override
    public void onCloseToLocationRequestSuccess(@Nonnull StreetLocation location,
                                                Coordinate requestCoordinate) {

        super.onCloseToLocationRequestSuccess(location, requestCoordinate);

        closeToCoordinate = requestCoordinate;

        whenMapViewHolderReady(mapViewHolder -> {
            mapViewHolder.setSelectedCoordinateMarker(
                    BookingLocation.Type.FROM,
                    location.getCoordinate(), true);
        });

        view.getPickAddressView().setStreetName(location.getTitle());

        FORM.builder.setFromAddress(BookingLocation.create(BookingLocation.Type.FROM, location));

        if (regionDataCoordinate.equals(requestCoordinate)) {
            view.getPickAddressView().enableProgressButtons();
        }
    }

    /**
     * Runs for every region fetch: it stores the matching active campaign (or null) in FORM, then
     * either switches to the happy hour state or refreshes the status banners.
     */
    private void handleCampaignRegions(@Nonnull Coordinate coordinate) {
        FORM.happyHourCampaignRegion = evaluateWhetherUserLocationWithinHappyHour(coordinate);

        if(shouldShowHappyHourState(FORM.happyHourCampaignRegion)){
            startHappyHourState();
        } else {
            evaluateStatus();
        }

        isFirstRegionData = false;
    }

    /**
     * Checks in order: a campaign exists, the device location is known, this is the first region
     * data, and the flow came from INITIAL. A different campaign id than the last one shown passes
     * straight away. For the same id, a missing date passes; a date 6 days ago passes because 6 is
     * more than 5, and one 3 days ago fails.
     */
    private boolean shouldShowHappyHourState(@Nullable CampainRegion campainRegion) {
        if (campainRegion == null) {
            return false;
        }

        if (!locationUseCase.hasLocation()) {
            return false;
        }

        if (!isFirstRegionData) {
            return false;
        }

        if (BookingFlow.getInstance().getPreviousState() != BookingFlow.State.INITIAL) {
            return false;
        }

        String lastCampaignId = view.getUseCases().getAppRepository().getLastShownCampaignId();
        String newCampaignId = campainRegion.getId();
        if (!newCampaignId.equals(lastCampaignId)) {
            return true;
        }

        DateTime lastShownCampaignDate = view.getUseCases().getAppRepository().getLastShownCampaignDate();
        if(lastShownCampaignDate == null){
            return true;
        } else{
            return lastShownCampaignDate
                    .plusDays(SHOW_HAPPY_HOUR_COOLDOWN_DAYS)
                    .isBeforeNow();
        }
    }

    /**
     * Returns the first campaign in config order that is active now and whose polygon contains the
     * coordinate; null when the list is null or nothing matches.
     */
    @Nullable
    private CampainRegion evaluateWhetherUserLocationWithinHappyHour(Coordinate coordinate) {
        ClientConfigEntity clientConfig = view.getUseCases().getClientConfigUseCase().requireClientConfig();
        if (clientConfig.getCampainRegions() != null) {
            for (CampainRegion campainRegion : clientConfig.getCampainRegions()) {
                if (isHappyHourCampaignActive(campainRegion)) {
                    if (isCloseToLocationWithinCampainArea(campainRegion, coordinate)) {
                        //user inside this active campaign area
                        return campainRegion;
                    }
                }
            }
        }
        return null;
    }

    /**
     * With geodesic false, PolyUtil treats polygon edges as straight lines on the Mercator
     * projection rather than as great-circle segments.
     */
    private boolean isCloseToLocationWithinCampainArea(CampainRegion campainRegion, Coordinate coordinate) {
        List<LatLng> latlngCampaignList = campainRegion.getLatLonList();
        return PolyUtil.containsLocation(
                new LatLng(coordinate.latitude(), coordinate.longitude()),
                latlngCampaignList,
                false);
    }

    /**
     * Compares whole hours in the campaign's own time zone, with the start inclusive and the end
     * exclusive. For 9–11, 10:59 is active and 11:00 is not. For 23–5, 02:00 is active because 2 <
     * 5, and 12:00 is not. Equal start and end take the second branch, which matches every hour.
     */
    private boolean isHappyHourCampaignActive(CampainRegion campainRegion) {
        DateTime now = DateUtil.now(campainRegion.getTimeZone());
        int startTime = campainRegion.getStartTime();
        int endTime = campainRegion.getEndTime();

        if (startTime < endTime) {
            //non-inverted campaign hours, eg. 09:00 - 11:00
            return now.getHourOfDay() >= campainRegion.getStartTime() &&
                    now.getHourOfDay() < campainRegion.getEndTime();
        } else {
            //inverse campaign hours, eg. 23:00 - 05:00
            return now.getHourOfDay() >= campainRegion.getStartTime() ||
                    now.getHourOfDay() < campainRegion.getEndTime();
        }
    }

    private void startHappyHourState() {
        BookingFlow.getInstance().setState(BookingFlow.State.HAPPY_HOUR);
    }

    @Override
    public void onCloseToLocationRequestError(@Nonnull Throwable e) {
        super.onCloseToLocationRequestError(e);
        // A failed address lookup leaves FORM with no pickup address, and the view shows that no
        // address was found here.
        FORM.builder.setFromAddress(null);
        view.getPickAddressView().setUnableToFindFromAddressAtLocation();
    }

    @Override
    protected void fetchETAToLocation(Coordinate coordinate) {
        // Cleared before each new request; onVehicleCloseByRequestSuccess sets it again.
        vehiclesResponseModel = null;
        super.fetchETAToLocation(coordinate);
    }

    @Override
    public void onVehicleCloseByRequestSuccess(VehiclesResponseModel response) {
        super.onVehicleCloseByRequestSuccess(response);
        vehiclesResponseModel = response;
        validateShowETA();
    }

    @Override
    public void onVehicleCloseByRequestError(Throwable e) {
        super.onVehicleCloseByRequestError(e);
        // A failed vehicle request removes the car markers left from an earlier response.
        if(view.getMapViewHolder() != null) {
            view.getMapViewHolder().resetCarCluster();
        }
    }

    @Override
    public void onDateTimeDialogTimeSelected(DateTime time, BookingTimeType type) {
        super.onDateTimeDialogTimeSelected(time, type);
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.CONFIRM);
        // Stores the chosen time in FORM, then continues the same way as booking now: pickup
        // marker, then destination search.
        FORM.currentBookingTime = BookingTime.create(type, time);
        final BookingOrder order = FORM.instance();

        if (order.getFromAddress() != null) {
            whenMapViewHolderReady(mapViewHolder -> {
                mapViewHolder.setLocationMarker(
                        BookingLocation.Type.FROM,
                        order.getFromAddress().getLocation().getCoordinate());
            });
            BookingFlow.getInstance().setState(BookingFlow.State.TO_SEARCH);
        } else {
            CrashUtil.reportBadStateOrCrash(
                    "Date time select should only be possible when from-address is set");
        }
    }

    @Override
    public void didClickActiveTripsButton(List<PartialBooking> activeTrips) {
        super.didClickActiveTripsButton(activeTrips);
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.ACTIVE_TRIP_TAP);
        // An empty list does nothing; one trip opens directly; several open a chooser. Controls
        // stay disabled until a dialog callback or navigation follows.
        if (activeTrips.isEmpty()) {
            return;
        }

        setButtonsAndPickAddressEnabled(false);

        if (activeTrips.size() == 1) {
            fetchAndNavigateToActiveBooking(activeTrips.get(0).id());
        } else {
            view.showDialog(SelectActiveTripDialog.newInstance());
        }
    }

    @Override
    public void onActiveTripDialogTripSelected(@Nonnull TripId tripId) {
        super.onActiveTripDialogTripSelected(tripId);
        // Controls are re-enabled before the fetch that navigates to the chosen trip.
        setButtonsAndPickAddressEnabled(true);
        fetchAndNavigateToActiveBooking(tripId);
    }

    @Override
    public void onActiveTripDialogCancelled() {
        super.onActiveTripDialogCancelled();
        setButtonsAndPickAddressEnabled(true);
    }

    @Override
    public void onGenericDialogDismissed(String dialogTag) {
        super.onGenericDialogDismissed(dialogTag);
        setButtonsAndPickAddressEnabled(true);
    }

    @Override
    public void onGetTimeZoneSuccess(GetTimeZoneResponseModel response) {
        super.onGetTimeZoneSuccess(response);
        // With a fleet message, the picker starts at the message's end time, parsed without a
        // zone, in the region's time zone.
        @Nullable Message fleetMessage = getFleetMessage();
        if (fleetMessage != null) {
            DateTime startTime = DateUtil.createFromApiWithoutTimeZone(fleetMessage.getEndTime());
            view.showDialog(DateTimePickerDialog.newInstance(startTime,
                    DateTimeZone.forID(response.timeZoneId), true));
        } else {
            view.showDialog(DateTimePickerDialog.newInstance(DateTimeZone.forID(response.timeZoneId)));
        }
    }

    @Override
    public void onGetTimeZoneError(Throwable throwable) {
        super.onGetTimeZoneError(throwable);

        //show pre booking with phone default time-zone
        view.showDialog(DateTimePickerDialog.newInstance());
    }

    /**
     * Builds one cluster item per vehicle from its id and coordinates and hands the whole list to
     * the map once it is ready.
     */
    private void handleCloseByVehicles(List<VehicleModel> vehicleData) {
        List<CarClusterItem> clusterItems = new ArrayList<>(vehicleData.size());
        for (VehicleModel vehicle : vehicleData) {
            CarClusterItem item = new CarClusterItem(vehicle.id,
                    Coordinate.create(vehicle.latitude.doubleValue(), vehicle.longitude.doubleValue()));
            clusterItems.add(item);
        }
        whenMapViewHolderReady(mapViewHolder -> {
            mapViewHolder.updateCarClusterItems(clusterItems);
        });
    }

    private void zoomToLocation() {
        //No location has been selected yet, show the device location.
        BookingLocation bookingLocation = FORM.instance().getFromAddress();
        if (bookingLocation != null) {
            zoomToBookingLocation(bookingLocation);
        } else {
            zoomToDeviceLocation();
        }
    }

    @Override
    public void onZoomChanged() {
        super.onZoomChanged();
        view.getMapViewHolder().onZoomChanged();
    }

    /**
     * Zooms straight away with a known position; otherwise it shows the searching state and waits
     * for a fresh location update to zoom.
     */
    private void zoomToDeviceLocation() {
        if (locationUseCase.hasLocation()) {
            zoomToCoordinate(locationUseCase.getLatestPosition());
        } else {
            view.getPickAddressView().setSearchingForAddress();
            refreshAndZoomToDeviceLocation();
            view.getPinViewHolder().setStateIdle();
        }
    }

    /**
     * The listener is installed before refreshLocation, so an update produced by the refresh
     * reaches it; each update also rechecks the return trip suggestion.
     */
    private void refreshAndZoomToDeviceLocation() {
        //Refresh the device location and zoom to it once an update arrives
        locationUseCase.setDeviceLocationUpdateListener(coordinate -> {
            whenMapViewHolderReady(mapViewHolder -> {
                mapViewHolder.setShowMyLocation(true);
            });
            zoomToCoordinate(coordinate);
            validateShowBookReturnTripMessage();
        });
        locationUseCase.refreshLocation(LocationService.LocationPriority.BALANCED);
    }

    /**
     * zip waits for both requests, and each maps its errors to an empty list. Active trips are
     * handled before completed unrated trips, and both handlers end in evaluateStatus.
     */
    private void fetchActiveAndCompletedTrips() {
        activeAndCompletedTripsDisposable.dispose(); //dispose of any current
        activeAndCompletedTripsDisposable =
                Single.zip(getActiveTrips(), getCompletedUnratedTrips(), Pair::new)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                pair -> {
                                    onActiveTripsReceived(pair.first);
                                    onCompletedUnratedTripsReceived(pair.second);
                                }, Timber::e);
    }

    /**
     * Uses only the first emission of the active trips source, flattens it, and keeps bookings
     * whose status is active; any error yields an empty list.
     */
    private Single<List<PartialBooking>> getActiveTrips() {
        return view.getUseCases().getTripUseCase().fetchActiveTrips()
                .toFlowable()
                .take(1)
                .flatMapIterable(it -> it)
                .filter(booking -> booking.status().isActive())
                .toList()
                .onErrorReturn(throwable -> {
                    Timber.e(throwable);
                    return Collections.emptyList();
                });
    }

    /**
     * Takes the first emitted list; a source that completes without emitting reaches the Timber::e
     * error handler in fetchActiveAndCompletedTrips.
     */
    private Single<List<Booking>> getCompletedUnratedTrips() {
        return view.getUseCases().getTripUseCase().fetchCompletedUnratedTrips()
                .onErrorReturn(throwable -> {
                    Timber.e(throwable);
                    return Collections.emptyList();
                }).firstOrError();
    }

    private void registerActivePaymentsDisposable() {
        activePaymentsDisposable.dispose(); //dispose of any current
        // Each payments update sets the FORM default payment through onPaymentsUpdated, on the
        // main thread.
        activePaymentsDisposable = view.getUseCases().getPaymentsUseCase().getPayments()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPaymentsUpdated, Inform::ignoreError);
    }

    /**
     * Always tears down both subscriptions, so a null id leaves nothing monitored. The booking
     * stream delivers updates to onMonitoredTripUpdated, while the monitor subscription only keeps
     * polling alive and ignores its own results.
     */
    private void registerActiveTripUpdatesDisposable(@Nullable TripId id) {
        bookingUpdatedDisposable.dispose();
        monitorBookingDisposable.dispose();

        if (id == null) {
            return;
        }

        bookingUpdatedDisposable = view.getUseCases().getTripUseCase().getBookingStream(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMonitoredTripUpdated, Inform::ignoreError);

        monitorBookingDisposable = view.getUseCases().getTripUseCase()
                .monitorBookingUntilInactive(id, ACTIVE_STATUS_UPDATE_FREQUENCY)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Inform::noOp, Inform::ignoreError);
    }

    /**
     * A completed trip that can be rated becomes the feedback booking; a completed trip that can
     * no longer be rated clears it if it is the same trip. Any other status only updates the
     * active trip row.
     */
    private void onMonitoredTripUpdated(Booking booking) {
        Translate translate = view.getUseCases().getTranslator();
        if (booking.status().isCompleted()) {
            if (booking.canLeaveFeedback()) {
                setFeedbackBooking(booking);
            } else if (feedbackBooking != null && feedbackBooking.isSame(booking)) {
                setFeedbackBooking(null);
            }
        } else {
            view.getActiveTripsViewHolder().updateActiveTripStatus(booking, translate);
        }
    }

    private void showRateTripStatus(Booking booking) {
        Translate translate = view.getUseCases().getTranslator();
        view.getRateTripViewHolder().update(booking, translate);
        view.getRateTripViewHolder().show(null);
    }

    @Override
    public void didPressRateTripStatus(Booking booking) {
        super.didPressRateTripStatus(booking);
        // Controls stay disabled while the rating view is open.
        setButtonsAndPickAddressEnabled(false);
        view.showRatingView(booking);
    }

    /**
     * An empty result keeps the current feedback booking. Sorting is newest pickup first and
     * changes the given list in place; pickups at 09:00 and 14:00 put the 14:00 trip first, and
     * that trip is then rated.
     */
    private void onCompletedUnratedTripsReceived(List<Booking> completedUnratedTrips) {
        if (completedUnratedTrips.isEmpty()) {
            return;
        }

        Collections.sort(completedUnratedTrips, (first, second) -> second.pickupTime().compareTo(first.pickupTime()));
        setFeedbackBooking(completedUnratedTrips.get(0));
    }

    private void onActiveTripsReceived(@Nonnull List<PartialBooking> activeTrips) {
        view.getActiveTripsViewHolder().updateActiveTrips(activeTrips);
        // Only the first active trip is monitored for updates.
        registerActiveTripUpdatesDisposable(activeTrips.isEmpty()? null : activeTrips.get(0).id());

        if (activeTrips.isEmpty()) {
            setActiveTrips(Collections.emptyList());
        } else {
            setActiveTrips(activeTrips);
            // The return trip check runs here only when trips exist; it hides the suggestion if
            // any of them is recent or under way.
            validateShowBookReturnTripMessage();
        }
    }

    @Override
    public void onConnectivityStatusChange(@Nonnull ConnectivityHelper.ConnectivityStatus status) {
        super.onConnectivityStatusChange(status);
        // Reconnecting refetches the address, region and ETA (through fetchCloseToLocation), the
        // trips and the payments. The view is enabled directly here, without the button flag that
        // setButtonsAndPickAddressEnabled applies.
        this.connectivityStatus = status;
        if (status == ConnectivityHelper.ConnectivityStatus.AVAILABLE) {
            fetchCloseToLocation();
            fetchActiveAndCompletedTrips();
            fetchAvailablePayments();
            view.getPickAddressView().enableInterface();
        } else {
            view.getPickAddressView().disableInterface();
        }
    }

    @Override
    public void onFetchBookingTripSuccess(Booking booking) {
        super.onFetchBookingTripSuccess(booking);
        // A fetched trip moves the shared flow into its booked state.
        BookingFlow.getInstance().setBookedState(booking);
    }

    @Override
    protected void onActiveUserUpdated(UserEntity user) {
        super.onActiveUserUpdated(user);
        // Maps each custom field id to its data; if an id repeats, the last field wins because
        // HashMap.put replaces earlier values.
        Map<Integer, String> infoMap = new HashMap<>();
        for (CustomField customField : user.getCustomFields()) {
            infoMap.put(customField.getId(), customField.getData());
        }

        FORM.builder.setRequiredPaymentInfo(infoMap);
        FORM.builder.setContactInfo(user.getContactInfo());
    }

    /**
     * Polling is stopped only when exactly one active trip is tracked; with several, nothing is
     * stopped here.
     */
    private void stopMonitoringActiveBooking() {
        if (activeTrips.size() == 1) {
            view.getUseCases().getTripUseCase().stopMonitoringBooking(activeTrips.get(0).id());
        }
    }

    private void onPaymentsUpdated(List<Payment> payments) {
        Payment defaultPayment = PaymentsProvider.getDefaultPayment(payments);
        FORM.builder.setSelectedPayment(defaultPayment);
    }

    private void zoomToClosestBookingLocation() {
        // A new lookup starts only when no earlier one is still running. Taking the first
        // favorites emission and zipping it with the last visited addresses yields one pair; any
        // error, including a favorites stream that ends empty, falls back to zoomToLocation.
        if (zoomToClosestBookingLocationDisposable.isDisposed()) {
            zoomToClosestBookingLocationDisposable =
                    view.getUseCases().getSearchUseCase().favoriteAddressesStream()
                            .take(1)
                            .singleOrError()
                            .zipWith(view.getUseCases().getTripUseCase().getLastVisitedAddresses(), Pair::new)
                            .map(this::getClosestPopularAddress)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::zoomToClosestLocation, throwable -> zoomToLocation());
        }
    }

    private void zoomToClosestLocation(BookingLocation bookingLocation) {
        // NONE and null both mean nothing close was found, so zooming falls back to the pickup
        // address or device position.
        if (bookingLocation == null || bookingLocation.equals(BookingLocation.NONE)) {
            zoomToLocation();
        } else {
            FORM.builder.setFromAddress(bookingLocation);
            zoomToBookingLocation(bookingLocation);
            view.getPinViewHolder().setStateIdle();
        }
    }

    /**
     * Favorites pick the nearest one within 50 meters, with -1 marking none found yet. Last
     * visited addresses are only used without such a favorite, and the first in list order within
     * range wins, not the nearest. For example, favorites at 30 and 45 pick 30; last visited at 40
     * then 10 pick the 40 one.
     */
    @Nonnull
    private BookingLocation getClosestPopularAddress(
            Pair<List<FavoriteAddress>, List<Address>> favoritesAndLastVisited) {
        if (locationUseCase.getLatestPosition() == null) {
            return BookingLocation.NONE;
        }

        FavoriteAddress closestFavorite = null;
        float closestDistance = -1;
        Coordinate latestPosition = locationUseCase.getLatestPosition();
        for (FavoriteAddress favoriteAddress : favoritesAndLastVisited.first) {
            float distanceBetween = MapsUtil.distanceBetween(latestPosition, favoriteAddress.location());
            if (distanceBetween <= CLOSE_TO_FAVORITE_DISTANCE_METERS &&
                    (closestDistance < 0 || distanceBetween < closestDistance)) {
                closestFavorite = favoriteAddress;
                closestDistance = distanceBetween;
            }
        }

        if (closestFavorite != null) {
            return BookingLocation.create(
                    BookingLocation.Type.FROM,
                    StreetLocationAddress.create(closestFavorite.toAddress()));
        } else { //no favorite close to the location, try the last visited addresses
            for (Address address : favoritesAndLastVisited.second) {
                if (MapsUtil.distanceBetween(latestPosition, Coordinate.create(address.getLatitude().doubleValue(), address.getLongitude().doubleValue())) <= CLOSE_TO_FAVORITE_DISTANCE_METERS) {
                    return BookingLocation.create(BookingLocation.Type.FROM, StreetLocationAddress.create(address));
                }
            }
            return BookingLocation.NONE;
        }
    }

    @Override
    protected void fetchRegionData(Coordinate coordinate) {
        super.fetchRegionData(coordinate);
        // Campaign handling uses the requested coordinate at once, without waiting for the region
        // response.
        handleCampaignRegions(coordinate);
    }

    @Override
    public void onRegionDataRequestSuccess(RegionData regionData, Coordinate requestCoordinate) {
        super.onRegionDataRequestSuccess(regionData, requestCoordinate);

        this.regionData = regionData;
        this.regionDataCoordinate = requestCoordinate;
        // FORM fleets and default products are updated before the availability check reads the
        // region.
        FORM.fleets = Fleets.create(regionData.getFleets());

        setDefaultProductAndSubProductIfAvailable();

        boolean isFleetUnavailable = isNoFleetAvailable(regionData);

        // The overlay or fleet clearing only happens when the device location is known; without
        // it, a fleet-less region falls through to the else branch.
        if (locationUseCase.hasLocation() && isFleetUnavailable) {
            //Location at the map is not close to any fleet
            if (userHasPannedOnMap) {
                removeFleetInformationFromMap();
            } else {
                showLocationUnavailable();
            }
        } else {
            if (requestCoordinate.equals(closeToCoordinate)) {
                view.getPickAddressView().enableProgressButtons();
            }
            hideLocationUnavailable();
        }
    }

    /**
     * A null config Boolean is treated as not requiring fleet availability.
     */
    private boolean isNoFleetAvailable(RegionData regionData) {
        ClientConfigEntity clientConfig = view.getUseCases().getClientConfigUseCase().requireClientConfig();
        return clientConfig.getRequireFleetAvailability() != null
                && clientConfig.getRequireFleetAvailability()
                && !regionData.hasFleets();
    }

    /**
     * Clears car markers and the pin ETA and cancels any pending vehicle request.
     */
    public void removeFleetInformationFromMap() {
        if(view.getMapViewHolder() != null) {
            view.getMapViewHolder().resetCarCluster();
        }
        view.getPinViewHolder().setEta(null);
        locationUseCase.cancelVehiclesCloseByRequest();
    }

    /**
     * Map gestures are re-enabled here because showLocationUnavailable turns them off.
     */
    public void hideLocationUnavailable() {

        whenMapViewHolderReady(mapViewHolder -> {
            mapViewHolder.setEnableUserInteraction(true);
        });

        view.getLocationUnavailableViewHolder().hide(null);
    }

    public void showLocationUnavailable() {

        // Analytics include the pickup city when a pickup address is set.
        if (FORM.instance().getFromAddress() != null) {
            AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.OPEN_LOCATION_UNAVAILABLE,
                    FORM.instance().getFromAddress().getCity());
        } else {
            AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.OPEN_LOCATION_UNAVAILABLE);
        }

        removeFleetInformationFromMap();

        // Every status banner is hidden so only the overlay remains; invalidate and evaluateStatus
        // can show them again later.
        view.getRateTripViewHolder().hide(null);
        view.getHappyHourViewHolder().hide(null);
        view.getActiveTripsViewHolder().hide(null);

        Translate translate = view.getUseCases().getTranslator();
        String translatedAppName = translate.fromId(R.string.app_name);
        String locationMessage = translate.fromId(R.string.dialog_location_unavailable_message, translatedAppName);

        view.getLocationUnavailableViewHolder().setLocationMessage(locationMessage);

        whenMapViewHolderReady(mapViewHolder -> {
            mapViewHolder.setEnableUserInteraction(false);
        });

        view.getLocationUnavailableViewHolder().show(null);
    }

    /**
     * Choosing an address from the overlay goes to FROM_SEARCH with controls disabled.
     */
    @Override
    public void onLocationUnavailablePickAddressClicked() {
        super.onLocationUnavailablePickAddressClicked();
        setButtonsAndPickAddressEnabled(false);
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.LOCATION_UNAVAILABLE_ADDRESS_TAP);
        BookingFlow.getInstance().setState(BookingFlow.State.FROM_SEARCH);
    }

    /**
     * Draws the zone of each campaign active at the moment of the call; zones are not redrawn here
     * as hours pass.
     */
    public void drawCampaignRegions() {
        ClientConfigEntity clientConfig = view.getUseCases().getClientConfigUseCase().requireClientConfig();

        if (clientConfig.getCampainRegions() != null) {
            //Campaign regions
            for (CampainRegion campainRegion : clientConfig.getCampainRegions()) {
                if (isHappyHourCampaignActive(campainRegion)) {
                    whenMapViewHolderReady(mapViewHolder -> {
                        mapViewHolder.showHappyHourZone(campainRegion.getCoordinates());
                    });
                }
            }
        }
    }

    @Override
    public void onMapViewCameraMoveStarted() {
        super.onMapViewCameraMoveStarted();
        // Every reported camera move start counts as panning until the position button resets the
        // flag.
        this.userHasPannedOnMap = true;
    }

    @Override
    public void onRegionDataRequestError(Throwable error) {
        super.onRegionDataRequestError(error);
        // The regionData field keeps its previous value; only the FORM fleets are reset.
        FORM.resetFleets();
    }

    @Override
    protected void fetchCloseToLocation() {
        super.fetchCloseToLocation();
        // ETA and region data are both fetched for the map centre once the map holder is
        // available.
        whenMapViewHolderReady(mapViewHolder -> {
            fetchETAToLocation(mapViewHolder.currentPosition());
            fetchRegionData(mapViewHolder.currentPosition());
        });
    }

    /**
     * A null or -1 estimate leaves the ETA unchanged. Seconds are divided by 60 and rounded up:
     * 130 s gives 2.17, shown as "3"; 600 s shows "10"; 601 s shows "10+". An empty or null
     * vehicle list leaves the existing car markers untouched.
     */
    private void validateShowETA() {

        if (vehiclesResponseModel.estimatedPickupInSeconds != null
                && vehiclesResponseModel.estimatedPickupInSeconds.intValue() != -1) {
            String minutesText = null;
            float minutes = vehiclesResponseModel.estimatedPickupInSeconds.intValue() / 60f;
            if(minutes > 10){
                minutesText = "10+";
            } else{
                minutesText = String.valueOf((int) Math.ceil(minutes));
            }
            view.getPinViewHolder().setEta(minutesText);
        }

        List<VehicleModel> vehicles = vehiclesResponseModel.vehicles;
        if (vehicles != null && !vehicles.isEmpty()) {
            handleCloseByVehicles(vehicles);
        }
    }

    private void validateShowBookReturnTripMessage() {
        // Only one check runs at a time. It uses the first active trips emission: a trip with the
        // customer, or one picked up under 4 hours ago, hides the suggestion; otherwise the latest
        // completed trip is tested and shown or hidden.
        if (recentTripDisposable.isDisposed()) {
            recentTripDisposable = view.getUseCases().getTripUseCase().getActiveTripsStream()
                    .take(1)
                    .flatMapCompletable(activeTrips -> {
                        for (PartialBooking booking : activeTrips) {
                            if (booking.status() == TripStatus.WithCustomer) {
                                view.getReturnTripViewHolder().hide(null);
                                return Completable.complete();
                            }

                            // A trip picked up less than 4 hours ago (or still to be picked up)
                            // hides the return trip suggestion.
                            int hoursSincePickup = Hours.hoursBetween(booking.pickupTime(), DateUtil.now()).getHours();
                            // A pickup 2 hours ago gives 2, which hides the suggestion; 5 hours
                            // ago gives 5, and the loop moves to the next trip.
                            if (hoursSincePickup < 4) {
                                view.getReturnTripViewHolder().hide(null);
                                return Completable.complete();
                            }
                        }

                        // The flowable holds at most one booking, so singleElement never sees more
                        // than one; a booking rejected by the filter completes empty and hides the
                        // suggestion.
                        return getLastCompletedBooking()
                                .observeOn(AndroidSchedulers.mainThread())
                                .filter(this::haveValidReturnTripSuggestion)
                                .singleElement()
                                .doOnSuccess(this::onReturnTripSuggestion)
                                .doOnComplete(() -> {
                                    view.getReturnTripViewHolder().hide(null);
                                }).ignoreElement();
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Inform::noOp, throwable -> {
                        view.getReturnTripViewHolder().hide(null);
                    });
        }
    }

    /**
     * Emits the first Completed booking in stream order across emissions and ends the stream
     * there.
     */
    private Flowable<PartialBooking> getLastCompletedBooking() {
        return view.getUseCases().getTripUseCase().getTripsStream()
                .flatMapIterable(partialBookings -> partialBookings)
                .filter(booking -> booking.status() == TripStatus.Completed)
                .take(1);
    }

    /**
     * Needs a pickup strictly between 1 and 4 hours ago and a destination within 120 meters of the
     * device. For example, 2 hours ago and 80 meters away passes; 30 minutes ago fails.
     */
    private boolean haveValidReturnTripSuggestion(PartialBooking booking) {
        boolean pickedUpOverAnHourAgo = booking.pickupTime()
                .isBefore(DateUtil.now().minusHours(1));

        boolean pickedUpWithinFourHours = booking.pickupTime()
                .isAfter(DateUtil.now().minusHours(4));

        boolean closeToLocation = locationUseCase.hasLocation() &&
                MapsUtil.distanceBetween(booking.route().getTo().getCoordinate(), locationUseCase.getLatestPosition())
                        <= CLOSE_TO_COMPLETED_TRIP_DISTANCE_METERS;

        return pickedUpOverAnHourAgo && pickedUpWithinFourHours && closeToLocation;
    }

    private void onReturnTripSuggestion(PartialBooking completedBooking) {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.PRESENT_RETURN_TRIP);
        view.getReturnTripViewHolder().setBooking(completedBooking);
        view.getReturnTripViewHolder().show(null);
    }

    @Override
    public void onBookReturnTripClicked(PartialBooking booking) {
        super.onBookReturnTripClicked(booking);
        // A null booking is ignored; otherwise the dialog is built from the trip's id.
        if (booking == null) {
            return;
        }

        ModalDialogFragment bookTripDialog = BookTripDialog
                .newInstanceBookReturnTrip(booking.id());
        view.showDialog(bookTripDialog);
    }

    @Override
    public void onBookTripDialogNextClicked(TripId id, BookTripDescription description) {
        super.onBookTripDialogNextClicked(id, description);
        view.getReturnTripViewHolder().hide(null);
        // The suggestion is hidden before the trip is booked again with the route from the
        // dialog's description.
        bookTripAgain(id, description.tripRoute);
    }

    /**
     * Reads FORM.happyHourCampaignRegion without a null check, so callers pass true only when
     * hasHappyHourCampaign holds, as evaluateStatus does.
     */
    private void showHappyHourStatus(boolean show) {
        if (show) {
            String priceInfo = BookingPriceFormatter.formatPrice(
                    FORM.happyHourCampaignRegion.getAmount(),
                    FORM.happyHourCampaignRegion.getCurrency(),
                    view.getUseCases().getClientConfigUseCase().requireClientConfig().getDefaultCurrency(),
                    false);

            String buttonText = view.getUseCases().getTranslator()
                    .fromId(R.string.happy_hour_status_button_text, priceInfo);

            view.getHappyHourViewHolder().setStatusButtonText(buttonText);
            view.getHappyHourViewHolder().show(null);
        } else {
            view.getHappyHourViewHolder().hide(null);
        }
    }

    @Override
    public void didClickHappyHourButton() {
        // Unlike the other handlers, this one does not call the superclass before switching to the
        // happy hour state.
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.HAPPY_HOUR_TAP);
        startHappyHourState();
    }

    @Override
    public void onFeedbackSent(String orderId, boolean showPlayStoreRating) {
        super.onFeedbackSent(orderId, showPlayStoreRating);
        // Sent feedback removes the rate banner through evaluateStatus.
        setFeedbackBooking(null);
    }

    private void setActiveTrips(@Nonnull List<PartialBooking> activeTrips) {
        // Every change refreshes the banners.
        this.activeTrips = activeTrips;
        evaluateStatus();
    }

    private void setFeedbackBooking(@Nullable Booking booking) {
        // The same reference is skipped, so repeated updates of the same object do not re-render
        // the banners.
        if (feedbackBooking == booking) {
            return;
        }

        this.feedbackBooking = booking;
        evaluateStatus();
    }

    private void hideAllStatusButtons() {
        view.getActiveTripsViewHolder().hide(null);
        view.getRateTripViewHolder().hide(null);
        showHappyHourStatus(false);
    }

    /**
     * At most one banner shows, in priority order: rate trip, then active trip, then happy hour.
     * For example, with an unrated trip and an active trip, only the rate banner appears.
     */
    private void evaluateStatus() {
        boolean showRateStatus = hasUnratedTrip();
        boolean showActiveStatus = !showRateStatus && hasActiveTrip();
        boolean showHappyHourStatus = hasHappyHourCampaign() && !showRateStatus && !showActiveStatus;

        if (showActiveStatus) {
            view.getActiveTripsViewHolder().show(null);
        } else {
            view.getActiveTripsViewHolder().hide(null);
        }

        showHappyHourStatus(showHappyHourStatus);

        if (showRateStatus) {
            showRateTripStatus(feedbackBooking);
        } else {
            view.getRateTripViewHolder().hide(null);
        }
    }

    private boolean hasActiveTrip() {
        return !activeTrips.isEmpty();
    }

    private boolean hasHappyHourCampaign() {
        return FORM.happyHourCampaignRegion != null;
    }

    private boolean hasUnratedTrip() {
        return feedbackBooking != null;
    }

}
