/*
 * Forwards a click on the campaign button to the listener. The caller supplies the finished label
 * text through setStatusButtonText, and show and hide come from the base class.
 */
package com.landavik.booking.ui_components;

import com.landavik.customviews.LandavikStatusButton;

/**
 * The status button of a happy-hour campaign at the pin.
 */
public class HappyHourViewHolder extends StatusButtonViewHolder {

    public interface Listener {
        void didClickHappyHourButton();
    }

    public HappyHourViewHolder(LandavikStatusButton statusButton, Listener listener) {
        super(statusButton);
        statusButton.setOnClickListener(view -> listener.didClickHappyHourButton());
    }

    public void setStatusButtonText(String text) {
        statusButton.setText(text);
    }
}
