/*
 * Base class for the map's status buttons. It holds the button for its subclasses and meets the
 * animatable component interface without any animation: showing and hiding switch visibility at
 * once.
 */
package com.landavik.booking.ui_components;

import android.view.View;

import com.landavik.booking.interfaces.AnimatableBookingComponent;
import com.landavik.customviews.LandavikStatusButton;

import javax.annotation.Nullable;

/**
 * Shows and hides a status button over the map.
 */
abstract class StatusButtonViewHolder implements AnimatableBookingComponent {

    protected final LandavikStatusButton statusButton;

    StatusButtonViewHolder(LandavikStatusButton statusButton) {
        this.statusButton = statusButton;
    }

    @Override
    public void show(@Nullable Runnable onDone) {
        // onDone runs synchronously after the change. GONE on hide means the button also stops
        // taking layout space.
        statusButton.setVisibility(View.VISIBLE);
        if (onDone != null) {
            onDone.run();
        }
    }

    @Override
    public void hide(@Nullable Runnable onDone) {
        statusButton.setVisibility(View.GONE);
        if (onDone != null) {
            onDone.run();
        }
    }
}
