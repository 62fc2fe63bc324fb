package com.landavik.booking;

import com.landavik.event.RxEvent;

import org.joda.time.DateTime;

/**
 * The outcome of a trip calculation, handed to a Handler.
 */
public interface TripCalculationEvent extends RxEvent<TripCalculationEvent.Handler> {

    interface Handler {
        void onResult(TripCalculation calculation);

        /**
         * The user's quota is used up until nextTime (null when not given).
         */
        void onNoQuota(DateTime nextTime);

        /**
         * The user may not book until nextTime (null when not given).
         */
        void onTimeRestriction(DateTime nextTime);

        void onOrderTooLong();

        void onNoDistance();

        void onNoRoute();

        void onTravelAccountUnsupported();

        void onNoFleetAvailable();

        void onPreBookTooCloseToNow();

        void onUnknownError();

        void onNoNetwork();
    }
}
