package com.landavik.booking.ui_components;

/**
 * One of the two round buttons at the top of the map; what it does follows its type.
 */
public interface MapButton {

    enum Type {
        MENU,
        POSITION,
        BACK
    }

    /**
     * Setting a type replaces what the button shows.
     */
    void setType(Type type);

    void setEnabled(boolean enabled);
}
