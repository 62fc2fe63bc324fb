/*
 * Shows the message that no cars are available where the user is, with a button to pick an address
 * instead. show and hide only switch visibility and then run their callback at once, without
 * animation.
 */
package com.landavik.content.booking.locationUnavailable;

import android.view.View;
import android.widget.TextView;

import com.landavik.R;
import com.landavik.booking.interfaces.AnimatableBookingComponent;

import javax.annotation.Nullable;

/**
 * The message that the app has no cars where the user is, with a button to pick an address
 * instead.
 */
public class LocationUnavailableViewHolder implements AnimatableBookingComponent {

    private final View root;
    private final TextView message;
    private final View pickAddressButton;

    public LocationUnavailableViewHolder(View root) {
        this.root = root;
        message = root.findViewById(R.id.location_unavailable_message);
        pickAddressButton = root.findViewById(R.id.location_unavailable_pick_address);
    }

    public void setLocationMessage(String text) {
        message.setText(text);
    }

    public void setOnPickAddressClickListener(@Nullable Runnable listener) {
        // A null listener removes the click listener; otherwise the Runnable is wrapped as one.
        pickAddressButton.setOnClickListener(listener == null ? null : view -> listener.run());
    }

    @Override
    public void show(@Nullable Runnable onDone) {
        root.setVisibility(View.VISIBLE);
        // onDone runs synchronously, right after the visibility change.
        if (onDone != null) {
            onDone.run();
        }
    }

    @Override
    public void hide(@Nullable Runnable onDone) {
        root.setVisibility(View.GONE);
        if (onDone != null) {
            onDone.run();
        }
    }
}
