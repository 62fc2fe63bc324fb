/*
 * Adapts a plain TextView to the MapButton interface, so setting a type changes only the label and
 * setEnabled passes straight through to the view.
 */
package com.landavik.booking.ui_components;

import android.widget.TextView;

import com.landavik.R;

/**
 * A map button on a text button: the label names what the button does.
 */
public class MapButtonViewHolder implements MapButton {

    private final TextView button;

    public MapButtonViewHolder(TextView button) {
        this.button = button;
    }

    @Override
    public void setType(Type type) {
        // Each of the three types has its own string resource. Because the switch has no default,
        // an unlisted type leaves the current label unchanged.
        switch (type) {
            case MENU:
                button.setText(R.string.map_button_menu);
                break;
            case POSITION:
                button.setText(R.string.map_button_position);
                break;
            case BACK:
                button.setText(R.string.map_button_back);
                break;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        button.setEnabled(enabled);
    }
}
