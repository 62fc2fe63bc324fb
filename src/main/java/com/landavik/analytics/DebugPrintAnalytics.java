/*
 * Writes each event as a single info line through Timber. Purchases are turned into a field map
 * and then formatted by the same track method as ordinary events.
 */
package com.landavik.analytics;

import com.landavik.booking.BookingOrder;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class DebugPrintAnalytics extends AnalyticsEvent {

    @Override
    protected void track(String name, Map<String, Object> map) {
        // Builds a line such as Tracking[x]: { "a": "1" } for name x and map {a=1}; an empty map
        // gives Tracking[x]: { }.
        StringBuilder builder = new StringBuilder();
        builder.append("Tracking[");
        builder.append(name);
        builder.append("]: {");

        boolean isFirst = true;
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();

            // A null value is printed as the text null, so toString is never called on null.
            if (value == null) {
                value = "null";
            }

            // The first entry gets only a leading space, and each later entry is preceded by a
            // comma.
            if (isFirst) {
                builder.append(" \"");
                isFirst = false;
            } else {
                builder.append(", \"");
            }

            builder.append(entry.getKey());
            builder.append("\": \"");
            builder.append(value.toString());
            builder.append("\"");
        }

        builder.append(" }");
        Timber.i(builder.toString());

    }

    @Override
    void trackPurchase(BookingOrder bookingOrder) {
        // A HashMap, so the field order in the logged line is not fixed.
        HashMap<String,Object> eventData = new HashMap<>();
        eventData.put("totalAmount",bookingOrder.getBookingPrice().getTotalAmount());
        eventData.put("currency",bookingOrder.getBookingPrice().getCurrency());
        eventData.put(PAYMENT_TYPE,getPaymentType(bookingOrder.getSelectedPayment()));
        eventData.put(PRE_BOOK,bookingOrder.isPreBooking());
        eventData.put(VOUCHER_USED,bookingOrder.isVoucherActive());
        eventData.put(OPTIONS,bookingOrder.getSelectedOptions().size() > 0);
        eventData.put(HAS_MESSAGE,hasMessage(bookingOrder.getMessageToDriver()));
        eventData.put(HAS_VIA,(bookingOrder.getViaAddress() != null));
        // Logged under the fixed name PURCHASE with no prefix.
        track("PURCHASE",eventData);
    }
}
