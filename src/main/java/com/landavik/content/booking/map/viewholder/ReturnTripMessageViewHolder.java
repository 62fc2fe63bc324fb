package com.landavik.content.booking.map.viewholder;

import android.view.View;

import com.landavik.booking.interfaces.AnimatableBookingComponent;
import com.landavik.booking.models.PartialBooking;

import javax.annotation.Nullable;

/**
 * The suggestion to book the way back after a recent trip that ended near the user. A click hands
 * that trip to the listener.
 */
public class ReturnTripMessageViewHolder implements AnimatableBookingComponent {

    public interface Listener {
        void onBookReturnTripClicked(PartialBooking booking);
    }

    private final View root;
    @Nullable
    private PartialBooking booking;

    public ReturnTripMessageViewHolder(View root, Listener listener) {
        this.root = root;
        // The booking is read at click time, so the last one set is passed, or null before any
        // setBooking.
        root.setOnClickListener(view -> listener.onBookReturnTripClicked(booking));
    }

    public void setBooking(PartialBooking booking) {
        this.booking = booking;
    }

    @Override
    public void show(@Nullable Runnable onDone) {
        // There is no animation. onDone runs before show or hide returns.
        root.setVisibility(View.VISIBLE);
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
