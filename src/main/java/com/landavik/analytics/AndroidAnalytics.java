/*
 * Sends events to Firebase Analytics. Ordinary events have their map turned into a Bundle of
 * string values, while a purchase is built into a Bundle of typed values and logged under
 * Firebase's standard purchase event.
 */
package com.landavik.analytics;

import android.os.Bundle;

import com.landavik.booking.BookingOrder;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public class AndroidAnalytics extends AnalyticsEvent {
    private final FirebaseAnalytics firebaseAnalytics;

    public AndroidAnalytics(FirebaseAnalytics firebaseAnalytics) {
        this.firebaseAnalytics = firebaseAnalytics;
    }

    @Override
    protected void track(String name, Map<String, Object> map) {
        // The name is used directly as the Firebase event name, and a map value that is not a
        // string makes toBundle throw.
        Bundle eventData = toBundle(map);
        firebaseAnalytics.logEvent(name, eventData);
    }

    /**
     * Only String values are supported; any other type throws and aborts the whole event rather
     * than being skipped. A null value is left out.
     */
    private Bundle toBundle(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value == null) continue;
            if (!(value instanceof String)) {
                throw new IllegalStateException("AndroidAnalytics hasn't implemented other types than string.");
            }

            bundle.putString(entry.getKey(), (String) value);
        }

        return bundle;
    }

    @Override
    void trackPurchase(BookingOrder bookingOrder) {
        Bundle eventData = new Bundle();
        // Unlike the generic path, the total goes in as a double under "value", with its currency
        // under "currency".
        eventData.putDouble("value",bookingOrder.getBookingPrice().getTotalAmount());
        eventData.putString("currency",bookingOrder.getBookingPrice().getCurrency());
        eventData.putString(PAYMENT_TYPE,getPaymentType(bookingOrder.getSelectedPayment()));
        eventData.putBoolean(PRE_BOOK,bookingOrder.isPreBooking());
        eventData.putBoolean(VOUCHER_USED,bookingOrder.isVoucherActive());
        // True when at least one option is selected.
        eventData.putBoolean(OPTIONS,bookingOrder.getSelectedOptions().size() > 0);
        eventData.putBoolean(HAS_MESSAGE,hasMessage(bookingOrder.getMessageToDriver()));
        // True whenever a via address is set, whatever its contents.
        eventData.putBoolean(HAS_VIA,(bookingOrder.getViaAddress() != null));
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, eventData);
    }
}
