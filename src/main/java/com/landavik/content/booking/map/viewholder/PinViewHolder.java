package com.landavik.content.booking.map.viewholder;

import android.view.View;
import android.widget.TextView;

import com.landavik.R;

import javax.annotation.Nullable;

/**
 * The selection pin in the middle of the map: the pickup ETA on its head, and a tooltip above it
 * that asks for the location permission or for location to be turned on.
 */
public class PinViewHolder {

    /**
     * Told when the user taps the tooltip.
     */
    public interface TooltipCallback {
        void onTooltipPressed(boolean isPressed);
    }

    private final TextView eta;
    private final TextView tooltip;

    public PinViewHolder(View root) {
        eta = root.findViewById(R.id.pin_eta);
        tooltip = root.findViewById(R.id.pin_tooltip);
    }

    public void showLocationPermissionTooltip(TooltipCallback callback) {
        showTooltip(R.string.pin_tooltip_allow_location, callback);
    }

    public void showEnableLocationTooltip(TooltipCallback callback) {
        showTooltip(R.string.pin_tooltip_enable_location, callback);
    }

    private void showTooltip(int text, TooltipCallback callback) {
        tooltip.setText(text);
        // The tooltip is hidden before the callback runs, so a tooltip the callback shows is not
        // hidden afterwards.
        tooltip.setOnClickListener(view -> {
            hideTooltip();
            // The callback is always given true.
            callback.onTooltipPressed(true);
        });
        tooltip.setVisibility(View.VISIBLE);
    }

    public void hideTooltip() {
        // Clearing the listener keeps a hidden tooltip from reporting taps.
        tooltip.setOnClickListener(null);
        tooltip.setVisibility(View.GONE);
    }

    /**
     * @param minutes the ETA in minutes as shown ("3", "10+"), or null for none
     */
    public void setEta(@Nullable String minutes) {
        // Null shows as empty text.
        eta.setText(minutes == null ? "" : minutes);
    }

    /**
     * The pin at rest: its head shows the ETA when there is one.
     */
    public void setStateIdle() {
        // Only the visibility changes. The text comes from setEta.
        eta.setVisibility(View.VISIBLE);
    }
}
