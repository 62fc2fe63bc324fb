package com.landavik.booking.flowstate;

import com.landavik.booking.BookingTrip;
import com.landavik.booking.PresetBookingData;
import com.landavik.booking.form.FORM;
import com.landavik.booking.models.Booking;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The booking screen's state: which step of the flow is showing, the trip the booked step shows,
 * and what the screen was opened with (an order to open, a feedback push, a cancel request, preset
 * booking data, a voucher code). It lives as long as the booking screen; the state machine is told
 * each change of step.
 */
public class BookingFlow {

    public enum State {
        /** Entering the flow; the state machine goes on to the first step. */
        INITIAL,
        FROM_MAP,
        FROM_SEARCH,
        TO_MAP,
        TO_SEARCH,
        VIA_MAP,
        VIA_SEARCH,
        HAPPY_HOUR,
        TRIP_CALCULATION,
        CONFIRM_BOOKING,
        PERFORM_BOOKING,
        BOOKED,
        EDIT_FROM_MAP,
        EDIT_FROM_SEARCH,
        EDIT_TO_MAP,
        EDIT_TO_SEARCH,
        EDIT_VIA_MAP,
        EDIT_VIA_SEARCH
    }

    /**
     * Told each change of step.
     */
    public interface StateListener {
        void onStateChanged(@Nonnull State state);
    }

    /**
     * Callers that still hold an instance from before clearInstance keep using its old state.
     */
    @Nullable
    private static BookingFlow instance;

    @Nullable
    private static StateListener stateListener;

    @Nonnull
    private State state = State.INITIAL;
    @Nonnull
    private State previousState = State.INITIAL;
    @Nullable
    private Booking activeTrip;
    @Nullable
    private String initialActiveOrderId;
    private boolean requestedFeedbackPush;
    private boolean requestedCancelBooking;
    @Nullable
    private PresetBookingData presetBookingData;
    @Nullable
    private String voucherCode;

    @Nonnull
    public static synchronized BookingFlow getInstance() {
        if (instance == null) {
            instance = new BookingFlow();
        }
        return instance;
    }

    /**
     * Forgets the flow's state; the next getInstance starts afresh.
     */
    public static synchronized void clearInstance() {
        instance = null;
    }

    /**
     * The state machine listens through this; it stays across clearInstance.
     */
    public static void setStateListener(@Nullable StateListener listener) {
        stateListener = listener;
    }

    /**
     * previousState is taken before the listener runs, so the listener sees both the new state and
     * the one before. Setting the same state again still notifies and makes previous equal
     * current. A listener that calls setState again overwrites previousState.
     */
    public void setState(@Nonnull State state) {
        this.previousState = this.state;
        this.state = state;
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    @Nonnull
    public State getState() {
        return state;
    }

    @Nonnull
    public State getPreviousState() {
        return previousState;
    }

    /**
     * Whether the user is changing a booking already made: its order is in the form
     * (FORM.editedTripId), in the confirm step or an EDIT_ step.
     */
    public boolean isEditingActiveBooking() {
        // Matches by name prefix, so a new edit state needs the "EDIT_" prefix to count.
        // FORM.editedTripId is static and makes this true in any state while it is set.
        return state.name().startsWith("EDIT_") || FORM.editedTripId != null;
    }

    /**
     * Shows the given booking in the booked step.
     */
    public void setBookedState(@Nonnull Booking booking) {
        // The trip is set before setState, so the listener already sees it.
        this.activeTrip = booking;
        setState(State.BOOKED);
    }

    /**
     * Unlike setBookedState, this does not change the step or notify the listener.
     */
    public void setActiveTrip(@Nullable BookingTrip activeTrip) {
        this.activeTrip = activeTrip;
    }

    /**
     * The trip the booked step shows.
     */
    @Nullable
    public Booking getActiveTrip() {
        return activeTrip;
    }


    public void setInitialActiveOrderId(@Nullable String orderId) {
        this.initialActiveOrderId = orderId;
    }

    @Nullable
    public String getInitialActiveOrderId() {
        return initialActiveOrderId;
    }

    public void setRequestedFeedbackPush(boolean requestedFeedbackPush) {
        this.requestedFeedbackPush = requestedFeedbackPush;
    }


    public void setHasRequestedCancelBooking(boolean requestedCancelBooking) {
        this.requestedCancelBooking = requestedCancelBooking;
    }

    /**
     * Whether the screen was opened to cancel the trip it shows.
     */
    public boolean hasRequestedCancelBooking() {
        return requestedCancelBooking;
    }


    public void setPresetBookingData(@Nullable PresetBookingData presetBookingData) {
        this.presetBookingData = presetBookingData;
    }


    /**
     * Like the other opening values, it stays until set to null here or the instance is cleared.
     */
    public void setVoucherCode(@Nullable String voucherCode) {
        this.voucherCode = voucherCode;
    }

    /**
     * The voucher code the screen was opened with (a link, through the start screens), until the
     * map step has added it.
     */
    @Nullable
    public String getVoucherCode() {
        return voucherCode;
    }

}
