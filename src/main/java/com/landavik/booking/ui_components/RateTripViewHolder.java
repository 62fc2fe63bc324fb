/*
 * Remembers the booking from the last update call so that a click can pass it to the listener. The
 * label is the same fixed string whatever the booking is.
 */
package com.landavik.booking.ui_components;

import com.landavik.R;
import com.landavik.booking.models.Booking;
import com.landavik.customviews.LandavikStatusButton;
import com.landavik.util.Translate;

/**
 * The status button that asks the user to rate a finished trip.
 */
public class RateTripViewHolder extends StatusButtonViewHolder {

    public interface Listener {
        void didPressRateTripStatus(Booking booking);
    }

    private Booking booking;

    public RateTripViewHolder(LandavikStatusButton statusButton, Listener listener) {
        super(statusButton);
        statusButton.setOnClickListener(view -> {
            // A click that comes before the first update, while no booking is stored, is ignored.
            if (booking != null) {
                listener.didPressRateTripStatus(booking);
            }
        });
    }

    public void update(Booking booking, Translate translate) {
        this.booking = booking;
        statusButton.setText(translate.fromId(R.string.rate_trip_status));
    }
}
