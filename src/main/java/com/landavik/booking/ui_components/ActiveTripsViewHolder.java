package com.landavik.booking.ui_components;

import com.landavik.R;
import com.landavik.booking.models.Booking;
import com.landavik.booking.models.PartialBooking;
import com.landavik.customviews.LandavikStatusButton;
import com.landavik.util.Translate;

import java.util.Collections;
import java.util.List;

/**
 * The status button for the user's active trips: how many there are, or the status of the one
 * being followed. A click hands the trips to the listener.
 */
public class ActiveTripsViewHolder extends StatusButtonViewHolder {

    public interface Listener {
        void didClickActiveTripsButton(List<PartialBooking> activeTrips);
    }

    /**
     * Starts empty, so a click before any update hands over an empty list, never null.
     */
    private List<PartialBooking> activeTrips = Collections.emptyList();

    public ActiveTripsViewHolder(LandavikStatusButton statusButton, Listener listener) {
        super(statusButton);
        // The lambda reads the field at click time, so it always passes the latest list.
        statusButton.setOnClickListener(view -> listener.didClickActiveTripsButton(activeTrips));
    }

    public void updateActiveTrips(List<PartialBooking> activeTrips) {
        this.activeTrips = activeTrips;
        // The size picks the plural form and also fills the count, so 3 trips gives the "many"
        // form with "3".
        statusButton.setText(statusButton.getResources()
                .getQuantityString(R.plurals.active_trips_status, activeTrips.size(), activeTrips.size()));
    }

    public void updateActiveTripStatus(Booking booking, Translate translate) {
        // Shows the status constant's name as it is, and leaves the list handed to clicks
        // unchanged.
        statusButton.setText(translate.fromId(R.string.active_trip_status_format, booking.status().name()));
    }
}
