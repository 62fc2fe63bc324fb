package com.landavik.booking.interfaces;

import javax.annotation.Nullable;

/**
 * A part of the booking screen that can be shown and hidden; the callback, when given, runs once
 * the part has its new visibility.
 */
public interface AnimatableBookingComponent {

    /**
     * The two visibilities a component can be asked to take.
     */
    enum State {
        SHOW,
        HIDE
    }

    /**
     * onDone may be null when the caller needs no notice.
     */
    void show(@Nullable Runnable onDone);

    void hide(@Nullable Runnable onDone);
}
