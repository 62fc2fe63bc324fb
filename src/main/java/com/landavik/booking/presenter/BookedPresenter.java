package com.landavik.booking.presenter;

import com.landavik.booking.BookingLocation;
import com.landavik.booking.flowstate.BookingFlow;
import com.landavik.booking.interfaces.AnimatableBookingComponent;
import com.landavik.booking.ui_components.MapButton;

/**
 * The booked step (BOOKED), only as far as the booking screen needs to reach it: the map with the
 * trip's markers, and back to the map. The trip's card and status belong to issue [E].
 */
public class BookedPresenter extends MapPresenterBase {

    public BookedPresenter() {
        topLeftButtonType = MapButton.Type.BACK;
        visibilityPickAddressView = AnimatableBookingComponent.State.HIDE;
        visibleLocationMarkers = BookingLocation.Type.list();
    }

    @Override
    public boolean handleBackPress() {
        BookingFlow.getInstance().setState(BookingFlow.State.FROM_MAP);
        return true;
    }
}
