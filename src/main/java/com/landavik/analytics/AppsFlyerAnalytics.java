/*
 * Forwards events to the AppsFlyer SDK through the given Context. Ordinary events pass their map
 * through unchanged, and a purchase is built with AppsFlyer's revenue and currency keys plus the
 * same booking flags the other back ends send.
 */
package com.landavik.analytics;

import android.content.Context;

import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.landavik.booking.BookingOrder;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerAnalytics extends AnalyticsEvent {

    public static final String DEVELOPER_KEY = "YOUR_APPSFLYER_DEV_KEY";

    /**
     * Passed to every logEvent call.
     */
    private Context context;

    public AppsFlyerAnalytics(Context context){
        this.context = context;
    }
    @Override
    protected void track(String name, Map<String, Object> map) {
        // Values of any type are handed on as they are, with no string-only conversion.
        AppsFlyerLib.getInstance().logEvent(context,name,map);
    }

    @Override
    void trackPurchase(BookingOrder bookingOrder) {
        HashMap<String,Object> eventData = new HashMap<>();
        // The total goes in under "af_revenue", with its currency under "af_currency".
        eventData.put("af_revenue",bookingOrder.getBookingPrice().getTotalAmount());
        eventData.put("af_currency",bookingOrder.getBookingPrice().getCurrency());
        eventData.put(PAYMENT_TYPE,getPaymentType(bookingOrder.getSelectedPayment()));
        eventData.put(PRE_BOOK,bookingOrder.isPreBooking());
        eventData.put(VOUCHER_USED,bookingOrder.isVoucherActive());
        eventData.put(OPTIONS,bookingOrder.getSelectedOptions().size() > 0);
        eventData.put(HAS_MESSAGE,hasMessage(bookingOrder.getMessageToDriver()));
        eventData.put(HAS_VIA,(bookingOrder.getViaAddress() != null));
        AppsFlyerLib.getInstance().logEvent(context, AFInAppEventType.PURCHASE,eventData);
    }
}
