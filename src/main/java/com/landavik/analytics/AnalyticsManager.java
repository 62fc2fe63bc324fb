/*
 * Sends analytics events to a list of registered back ends, giving each event name a prefix that
 * depends on which screen flow is currently showing. An ActivityPrefixer, once registered with the
 * Application, sets and clears flow flags as activities start and stop. getPrefix checks those
 * flags in a fixed priority and otherwise falls back to the BookingFlow state. init or add must
 * fill the back-end list before any track or trackPurchase call, or an IllegalStateException is
 * thrown. One lazily created instance holds all this shared state.
 */
package com.landavik.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.landavik.booking.BookingOrder;
import com.landavik.booking.flowstate.BookingFlow;
import com.landavik.booking.onboarding.BookingOnboardingActivity;
import com.landavik.campaign.CampaignFlowActivity;
import com.landavik.menu.MenuActivity;
import com.landavik.start.StartActivity;
import com.landavik.util.CrashUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

public class AnalyticsManager {

    /**
     * Created by the first getInstance call and never replaced or cleared afterwards.
     */
    @Nullable
    private static AnalyticsManager instance;

    /**
     * Each of the four flags is set when its activity starts and cleared when it stops; getPrefix
     * reads them in declaration order.
     */
    private boolean startFlowActive = false;
    private boolean menuFlowActive = false;
    private boolean bookingOnboardingFlowActive = false;
    private boolean campaignFlowActive = false;
    /**
     * Ordered back ends: every tracked event goes to each entry in insertion order, init replaces
     * the whole list and add appends to it.
     */
    private final List<AnalyticsEvent> analyticsEvents = new ArrayList<>();

    public ActivityPrefixer createActivityPrefixer() {
        return new ActivityPrefixer();
    }

    /**
     * Inner, non-static class, so its callbacks write the flow flags of the manager that created
     * it.
     */
    public class ActivityPrefixer implements Application.ActivityLifecycleCallbacks {

        /**
         * Counts MenuActivity instances started but not yet stopped, so several stacked menu
         * screens keep the menu flow active; the other flows use a single flag and treat a second
         * start as a bad state.
         */
        private int menuActivityActiveCounter;

        ActivityPrefixer() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (activity instanceof StartActivity) {
                // A second start without a stop in between is reported, but the flag is still set.
                if (startFlowActive) {
                    CrashUtil.reportBadStateOrCrash("Start flow already reported as active");
                }

                startFlowActive = true;
            } else if (activity instanceof MenuActivity) {
                // No duplicate check here, because the counter allows more than one menu activity
                // at once.
                menuActivityActiveCounter++;
                menuFlowActive = true;
            } else if (activity instanceof BookingOnboardingActivity) {
                if (bookingOnboardingFlowActive) {
                    CrashUtil.reportBadStateOrCrash("Booking onboarding flow already reported as active");
                }
                bookingOnboardingFlowActive = true;
            } else if (activity instanceof CampaignFlowActivity) {
                if (campaignFlowActive) {
                    CrashUtil.reportBadStateOrCrash("Campaign flow already reported as active");
                }

                campaignFlowActive = true;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (activity instanceof StartActivity) {
                // A stop without a matching start is reported, and the flag is cleared either way.
                if (!startFlowActive) {
                    CrashUtil.reportBadStateOrCrash("Start flow already reported as inactive");
                }

                startFlowActive = false;
            } else if (activity instanceof MenuActivity) {
                menuActivityActiveCounter--;
                // Cleared only when the count reaches zero: two menus started and one stopped
                // leaves the counter at 1 and the flag true.
                menuFlowActive = menuActivityActiveCounter > 0;
            } else if (activity instanceof BookingOnboardingActivity) {
                if (!bookingOnboardingFlowActive) {
                    CrashUtil.reportBadStateOrCrash("Booking onboarding flow already reported as inactive");
                }
                bookingOnboardingFlowActive = false;
            } else if (activity instanceof CampaignFlowActivity) {
                if (!campaignFlowActive) {
                    CrashUtil.reportBadStateOrCrash("Campaign flow already reported as inactive");
                }

                campaignFlowActive = false;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    public static AnalyticsManager getInstance() {
        // Reads the field once into a local and returns that same reference.
        AnalyticsManager localInstance = instance;
        if (localInstance != null) {
            return localInstance;
        }

        localInstance = new AnalyticsManager();
        instance = localInstance;
        return localInstance;
    }

    private static boolean shouldSkipPrefix(AnalyticsEvent.AnalyticsEventKeys key) {
        // Keys in this set are always sent with an empty prefix, whatever flow is active.
        return AnalyticsEvent.AnalyticsEventKeys.prefixSkipAnalytics.contains(key);
    }

    /**
     * The first active flag wins, so with both the menu and campaign flows active the result is
     * "menu". If no flag is set, the BookingFlow state is mapped to a short code, and any state
     * not listed gives "".
     */
    private String getPrefix(AnalyticsEvent.AnalyticsEventKeys key) {
        if (shouldSkipPrefix(key)) {
            return "";
        }

        if (startFlowActive) {
            return "start";
        }

        if (menuFlowActive) {
            return "menu";
        }

        if (bookingOnboardingFlowActive) {
            return "bob";
        }

        if (campaignFlowActive) {
            return "campaign";
        }

        switch (BookingFlow.getInstance().getState()) {
            case FROM_MAP:
                return "fm";
            case FROM_SEARCH:
                return "fs";
            case TO_MAP:
                return "tm";
            case TO_SEARCH:
                return "ts";
            case CONFIRM_BOOKING:
            case PERFORM_BOOKING:
                // Both states share one code, which is chosen by whether an active booking is
                // being edited.
                return BookingFlow.getInstance().isEditingActiveBooking() ? "eb" : "cb";
            case BOOKED:
                return "bo";
            case EDIT_FROM_MAP:
                return "efm";
            case EDIT_FROM_SEARCH:
                return "efs";
            case EDIT_TO_MAP:
                return "etm";
            case EDIT_TO_SEARCH:
                return "ets";
            case VIA_MAP:
                return "vm";
            case VIA_SEARCH:
                return "vs";
            case EDIT_VIA_MAP:
                return "evm";
            case EDIT_VIA_SEARCH:
                return "evs";
            case TRIP_CALCULATION:
                return "tc";
            default:
                return "";
        }
    }

    private void trackInternal(AnalyticsEvent.AnalyticsEventKeys key) {
        // Works on the list of the shared instance returned by getInstance.
        AnalyticsManager instance = AnalyticsManager.getInstance();
        List<AnalyticsEvent> analyticsEvents = instance.analyticsEvents;

        // The list stays empty until init or add has put a back end in it.
        if (analyticsEvents.isEmpty()) {
            throw new IllegalStateException("Analytics instance must be initialized before being used!");
        }

        // The prefix is computed once, so every back end gets the same prefix for this event.
        String prefix = getPrefix(key);

        for (AnalyticsEvent event : analyticsEvents) {
            event.track(prefix, key);
        }
    }

    /**
     * Same path as the single-key overload, with the value passed on to each back end.
     */
    private void trackInternal(AnalyticsEvent.AnalyticsEventKeys key, String value) {
        AnalyticsManager instance = AnalyticsManager.getInstance();
        List<AnalyticsEvent> analyticsEvents = instance.analyticsEvents;

        if (analyticsEvents.isEmpty()) {
            throw new IllegalStateException("Analytics instance must be initialized before being used!");
        }

        String prefix = getPrefix(key);

        for (AnalyticsEvent event : analyticsEvents) {
            event.track(prefix, key, value);
        }
    }

    public static void track(AnalyticsEvent.AnalyticsEventKeys key) {
        AnalyticsManager.getInstance().trackInternal(key);
    }

    public static void track(AnalyticsEvent.AnalyticsEventKeys key, String value) {
        AnalyticsManager.getInstance().trackInternal(key, value);
    }

    /**
     * Purchases carry no flow prefix; the order is handed unchanged to each back end.
     */
    public void trackPurchaseInternal(BookingOrder bookingOrder) {

        if (analyticsEvents.isEmpty()) {
            throw new IllegalStateException("Analytics instance must be initialized before being used!");
        }

        for (AnalyticsEvent event : analyticsEvents) {
            event.trackPurchase(bookingOrder);
        }
    }

    public static void trackPurchase(BookingOrder bookingOrder) {
        AnalyticsManager.getInstance().trackPurchaseInternal(bookingOrder);
    }

    public void initInternal(AnalyticsEvent[] analyticsEvents) {
        // Clearing first makes init a full replacement, and calling init with no arguments leaves
        // the list empty so later tracking throws.
        this.analyticsEvents.clear();
        this.analyticsEvents.addAll(Arrays.asList(analyticsEvents));
    }

    public static void init(AnalyticsEvent... analyticsEvents) {
        AnalyticsManager.getInstance().initInternal(analyticsEvents);
    }

    public void addInternal(AnalyticsEvent analyticsEvent) {
        if (analyticsEvents == null) {
            throw new IllegalStateException("AnalyticsEvents can't be null");
        }

        // Duplicates are allowed: a back end added twice receives every event twice.
        analyticsEvents.add(analyticsEvent);
    }

    public static void add(AnalyticsEvent analyticsEvent) {
        AnalyticsManager.getInstance().addInternal(analyticsEvent);
    }

}
