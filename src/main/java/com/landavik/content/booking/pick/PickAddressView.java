package com.landavik.content.booking.pick;

import com.landavik.booking.interfaces.AnimatableBookingComponent;

/**
 * The card at the bottom of the map where the pickup is picked: the street at the pin, a search
 * icon, and the "Book now" and "Book later" buttons.
 */
public interface PickAddressView extends AnimatableBookingComponent {

    /**
     * Told about the user's taps and the card's height.
     */
    interface Listener {
        void onAddressFieldClicked();

        void onSearchIconClicked();

        void onPickLocationClicked();

        void onPrebookLocationClicked();

        /**
         * The height is in pixels.
         */
        void onPickAddressViewHeightUpdated(int height);
    }

    void setListener(Listener listener);

    void enableInterface();

    void disableInterface();

    void enableProgressButtons();

    void disableProgressButtons();

    int getHeight();

    void setSearchingForAddress();

    void setStreetName(String streetName);

    /**
     * This stands for when no pickup address was found at the pin's location.
     */
    void setUnableToFindFromAddressAtLocation();

    void showPreBookButton();
}
