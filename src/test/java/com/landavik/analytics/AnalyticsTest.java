package com.landavik.analytics;

import android.Manifest;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.landavik.AppDriver;
import com.landavik.TestSupport;
import com.landavik.booking.BookingOrder;
import com.landavik.booking.BookingPrice;
import com.landavik.stubserver.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import timber.log.Timber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Analytics as the application starts it: each event goes to Firebase, AppsFlyer, the debug log
 * and the local listener (the server stand-in's /track), each backend in its own form.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalyticsTest {

    private BackendServer server;
    /**
     * Holds only each message, without priority or tag; the tests match whole message strings.
     */
    private final List<String> logged = Collections.synchronizedList(new ArrayList<>());
    private final Timber.Tree log = new Timber.Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            logged.add(message);
        }
    };
    /**
     * firebaseSinceStart skips this many entries, because the Firebase instance belongs to the
     * application and may already hold events logged before the test's actions.
     */
    private int firebaseBefore;

    @Before
    public void start() throws Exception {
        server = BackendServer.start();
        TestSupport.pointAppAt(server);
        Timber.plant(log);
        firebaseBefore = firebase().size();
    }

    @After
    public void stop() {
        // Timber's planted trees are process-wide, so the tree is removed here or later tests
        // would keep feeding this list.
        Timber.uproot(log);
        server.stop();
    }

    private static List<FirebaseAnalytics.LoggedEvent> firebase() {
        return FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents();
    }

    private List<FirebaseAnalytics.LoggedEvent> firebaseSinceStart() {
        List<FirebaseAnalytics.LoggedEvent> all = firebase();
        return all.subList(firebaseBefore, all.size());
    }

    /**
     * Up to 100 rounds of idling the main looper and sleeping 50 ms, about 5 s in all. It returns
     * whatever has arrived even if that is fewer than count, so the caller's assertion reports the
     * shortfall.
     */
    private List<JsonObject> posted(int count) throws InterruptedException {
        for (int i = 0; i < 100 && server.trackedEvents().size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return server.trackedEvents();
    }

    @Test
    public void aTapOnTheStartScreenReachesEveryBackend() throws Exception {
        AppDriver app = AppDriver.launch();
        app.tap("start_initial_email_area");

        assertTrue(firebaseSinceStart().stream().anyMatch(e -> e.name.equals("start__signup_tap_email")));
        // An event with no value logs an empty parameter set, "{ }", yet the listener below still
        // receives an empty "value" string and the brand.
        assertTrue(logged.contains("Tracking[start__signup_tap_email]: { }"));
        assertTrue(server.trackedEvents().stream().anyMatch(e -> e.toString()
            .equals("{\"event\":\"start__signup_tap_email\",\"value\":\"\",\"brand\":\"landavik\"}")));
    }

    /** Once the start screens have stopped, the booking screen's events carry its step's prefix. */
    @Test
    public void afterTheLoginEventsCarryTheBookingScreensPrefix() throws Exception {
        // Permission and position are set before launch so that login reaches the booking screen
        // at a known street; its book-now event then carries the "fm__" prefix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppDriver.setPosition(59.9139, 10.7522);
        AppDriver app = AppDriver.launch();
        app.tap("start_initial_login");
        app.tap("start_login_email_area");
        app.type("start_email_login_email_text", "demo@landavik.no");
        app.type("start_email_login_password_text", "demo1234");
        app.tap("start_email_login_button");
        app.tap("pick_address_book_now");

        // logged.toString() as the failure message lists every captured line.
        assertTrue(logged.toString(), logged.contains("Tracking[fm__book_now_tap]: { }"));
    }

    @Test
    public void aNullValueIsLeftOutByFirebaseAndSentEmptyToTheListener() throws Exception {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.SIGNUP_SUCCESS, null);
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.SIGNUP_SUCCESS, "email");

        List<FirebaseAnalytics.LoggedEvent> events = firebaseSinceStart();
        assertEquals(2, events.size());
        // With a null value Firebase receives no "value" key, the debug log shows the text "null",
        // and the listener receives "", as the asserts below show in that order.
        assertFalse(events.get(0).params.containsKey("value"));
        assertEquals("email", events.get(1).params.getString("value"));
        assertTrue(logged.stream().anyMatch(line -> line.endsWith("signup_success]: { \"value\": \"null\" }")));
        // Waits until both events are posted, since they reach the server only through the looper.
        List<String> values = posted(2).stream().map(e -> e.get("value").getAsString()).collect(Collectors.toList());
        assertEquals(List.of("", "email"), values);
    }

    @Test
    public void aPurchaseIsLoggedOnceByFirebaseWithItsFigures() {
        // Only the named getters answer; any other call returns null.
        BookingPrice price = proxy(BookingPrice.class, Map.of("getTotalAmount", 249.0, "getCurrency", "NOK"));
        AnalyticsManager.trackPurchase(proxy(BookingOrder.class, Map.of("getBookingPrice", price, "isPreBooking", true,
            "isVoucherActive", false, "getSelectedOptions", List.of(), "getSelectedOrderAttributes", List.of())));

        List<FirebaseAnalytics.LoggedEvent> events = firebaseSinceStart();
        assertEquals(1, events.size());
        Bundle purchase = events.get(0).params;
        assertEquals(FirebaseAnalytics.Event.PURCHASE, events.get(0).name);
        // A delta of 0 requires exactly 249.0.
        assertEquals(249.0, purchase.getDouble("value"), 0);
        assertEquals("NOK", purchase.getString("currency"));
        assertTrue(purchase.getBoolean("is_pre_book"));
        assertTrue(logged.stream().anyMatch(line -> line.startsWith("Tracking[PURCHASE]:") && line.contains("\"totalAmount\": \"249.0\"")));
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Map<String, Object> answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
            (self, method, args) -> answers.get(method.getName()));
    }
}
