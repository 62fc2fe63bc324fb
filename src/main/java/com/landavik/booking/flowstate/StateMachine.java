/*
 * Maps each booking-flow step to the presenter that runs it. setView registers the single instance
 * as BookingFlow's state listener, or removes it when the view is null. Each later setState then
 * reaches onStateChanged, which makes a new presenter for the step and connects it to the view.
 * INITIAL is never shown itself but moves straight on to FROM_MAP.
 */
package com.landavik.booking.flowstate;

import com.landavik.booking.interfaces.BookingFlowView;
import com.landavik.booking.presenter.BookedPresenter;
import com.landavik.booking.presenter.ConfirmBookingPresenter;
import com.landavik.booking.presenter.FromMapPresenter;
import com.landavik.booking.presenter.HappyHourPresenter;
import com.landavik.booking.presenter.SearchLocationPresenter;
import com.landavik.util.CrashUtil;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Gives each step of the booking flow its presenter: when the flow's state changes it makes the
 * step's presenter and connects it to the booking screen. INITIAL (entering the flow) goes on to
 * picking the pickup on the map.
 */
public class StateMachine implements BookingFlow.StateListener {

    private static final StateMachine INSTANCE = new StateMachine();

    @Nullable
    private BookingFlowView view;

    private StateMachine() {
    }

    public static StateMachine getInstance() {
        return INSTANCE;
    }

    public void setView(@Nullable BookingFlowView view) {
        this.view = view;
        // The listener registration follows the view, so no state changes are handled while no
        // screen is attached.
        BookingFlow.setStateListener(view == null ? null : this);
    }

    @Override
    public void onStateChanged(@Nonnull BookingFlow.State state) {
        // Also guards calls made directly while no view is set.
        if (view == null) {
            return;
        }
        switch (state) {
            case INITIAL:
                // Calls back into BookingFlow, which records INITIAL as the previous state and
                // re-enters this method with FROM_MAP.
                BookingFlow.getInstance().setState(BookingFlow.State.FROM_MAP);
                break;
            case FROM_MAP:
                view.connectPresenter(new FromMapPresenter());
                break;
            case FROM_SEARCH:
            case TO_SEARCH:
            case VIA_SEARCH:
            case EDIT_FROM_SEARCH:
            case EDIT_TO_SEARCH:
            case EDIT_VIA_SEARCH:
                view.connectPresenter(new SearchLocationPresenter());
                break;
            case HAPPY_HOUR:
                view.connectPresenter(new HappyHourPresenter());
                break;
            case CONFIRM_BOOKING:
                view.connectPresenter(new ConfirmBookingPresenter());
                break;
            case BOOKED:
                view.connectPresenter(new BookedPresenter());
                break;
            default:
                // Steps with no presenter of their own, such as TO_MAP, VIA_MAP, the EDIT_ map
                // steps, TRIP_CALCULATION and PERFORM_BOOKING, land here and go to
                // CrashUtil.reportBadStateOrCrash instead of showing a presenter.
                CrashUtil.reportBadStateOrCrash("No presenter for the booking flow state " + state);
                break;
        }
    }
}
