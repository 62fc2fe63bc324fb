package com.landavik.booking.presenter;

import com.landavik.booking.BookingLocation;
import com.landavik.booking.BookingOrder;
import com.landavik.booking.flowstate.BookingFlow;
import com.landavik.booking.form.FORM;
import com.landavik.booking.interfaces.AnimatableBookingComponent;
import com.landavik.booking.ui_components.MapButton;
import com.landavik.content.booking.SearchActivity;
import com.landavik.location.Coordinate;
import com.landavik.models.address.StreetLocationAddress;

/**
 * The search steps (FROM_SEARCH, TO_SEARCH, VIA_SEARCH, and their EDIT_ forms): opens the address search for the pickup,
 * the destination or the stop. A found pickup goes back to the map with it; a found destination or
 * stop goes on to confirming the booking. Cancelling the search, or back, returns to the map. A
 * search opened from the confirmation card returns to it in each case.
 */
public class SearchLocationPresenter extends MapPresenterBase {

    /**
     * Only a starting value; presenterDidBecomeActive sets it again from the flow state each time
     * the search opens.
     */
    private BookingLocation.Type searchType = BookingLocation.Type.FROM;
    /** Whether the search was opened from the confirmation card's stops, and goes back there. */
    private boolean fromConfirmBooking;

    public SearchLocationPresenter() {
        topLeftButtonType = MapButton.Type.BACK;
        visibilityPickAddressView = AnimatableBookingComponent.State.HIDE;
        visibleLocationMarkers = BookingLocation.Type.list();
    }

    @Override
    public void presenterDidBecomeActive() {
        super.presenterDidBecomeActive();
        // The EDIT_ states search the same stops while a booked trip is changed.
        String state = BookingFlow.getInstance().getState().name().replace("EDIT_", "");
        // After EDIT_ is stripped, any state other than TO_SEARCH or VIA_SEARCH is treated as the
        // pickup search.
        searchType = state.equals("TO_SEARCH") ? BookingLocation.Type.TO
                : state.equals("VIA_SEARCH") ? BookingLocation.Type.VIA : BookingLocation.Type.FROM;
        // Read on every activation, before any result arrives, so backToMap knows which step to
        // return to.
        fromConfirmBooking = BookingFlow.getInstance().getPreviousState() == BookingFlow.State.CONFIRM_BOOKING;

        // The prefilled text is for the pickup field only, and only once.
        String searchText = searchType == BookingLocation.Type.FROM ? FORM.prefilledSearchQuery : null;
        // Cleared whatever the search type, so a destination or stop search also discards a
        // pending pickup text.
        FORM.prefilledSearchQuery = null;

        BookingOrder order = FORM.instance();
        view.startSearch(searchType, searchText, searchNear(order), order.getFromAddress(), order.getToAddress(),
                order.getViaAddress(), true);
    }

    /**
     * Results near the pickup, else the device, else the map's centre.
     */
    private Coordinate searchNear(BookingOrder order) {
        // Once a pickup is set, it wins over the device position.
        if (order.getFromAddress() != null) {
            return order.getFromAddress().getLocation().getCoordinate();
        }
        if (locationUseCase.hasLocation()) {
            return locationUseCase.getLatestPosition();
        }
        // Without a map holder and without a device position, the search gets Coordinate.EMPTY.
        return view.getMapViewHolder() != null ? view.getMapViewHolder().currentPosition() : Coordinate.EMPTY;
    }

    @Override
    public void onSearchResult(SearchActivity.ResultContract.Output result) {
        super.onSearchResult(result);
        // A null result goes back exactly as back does.
        if (result == null) {
            backToMap();
            return;
        }
        BookingLocation location = BookingLocation.create(searchType, StreetLocationAddress.create(result.getAddress()));
        if (searchType == BookingLocation.Type.FROM) {
            FORM.builder.setFromAddress(location);
            backToMap();
        } else if (searchType == BookingLocation.Type.VIA) {
            FORM.builder.setViaAddress(location);
            BookingFlow.getInstance().setState(BookingFlow.State.CONFIRM_BOOKING);
        } else {
            FORM.builder.setToAddress(location);
            // Only the destination marker is set here. The map holder may not exist yet, which
            // searchNear also allows for.
            whenMapViewHolderReady(mapViewHolder -> mapViewHolder.setLocationMarker(
                    BookingLocation.Type.TO, location.getLocation().getCoordinate()));
            BookingFlow.getInstance().setState(BookingFlow.State.CONFIRM_BOOKING);
        }
    }

    @Override
    public boolean handleBackPress() {
        // Always consumes the back press.
        backToMap();
        return true;
    }

    private void backToMap() {
        BookingFlow.getInstance().setState(fromConfirmBooking ? BookingFlow.State.CONFIRM_BOOKING : BookingFlow.State.FROM_MAP);
    }
}
