package com.landavik.booking;

import com.landavik.event.RxEvent;

import org.joda.time.DateTime;

/**
 * The outcome of a trip calculation, handed to a Handler.
 */
public interface TripCalculationEvent extends RxEvent<TripCalculationEvent.Handler> {

    /**
     * Only onResult and onRefused must be written. Every other case falls back to onRefused unless
     * overridden, including no network and unknown errors.
     */
    interface Handler {
        void onResult(TripCalculation calculation);

        /**
         * Any refusal below that the handler does not tell apart.
         */
        void onRefused();

        /**
         * The user's quota is used up until nextTime (null when not given).
         */
        default void onNoQuota(DateTime nextTime) {
            // Falling back drops nextTime. A handler that shows when booking opens again must
            // override this and onTimeRestriction.
            onRefused();
        }

        /**
         * The user may not book until nextTime (null when not given).
         */
        default void onTimeRestriction(DateTime nextTime) {
            onRefused();
        }

        default void onOrderTooLong() {
            onRefused();
        }

        default void onNoDistance() {
            onRefused();
        }

        default void onNoRoute() {
            onRefused();
        }

        default void onTravelAccountUnsupported() {
            onRefused();
        }

        default void onNoFleetAvailable() {
            onRefused();
        }

        default void onPreBookTooCloseToNow() {
            onRefused();
        }

        default void onUnknownError() {
            onRefused();
        }

        default void onNoNetwork() {
            onRefused();
        }
    }
}
