/*
 * Drives the app from launch to a simulated push message, then checks the notification shown and
 * where a tap on it leads. Before each test a local server starts, the app is pointed at it and
 * launched, and the start screens are skipped without logging in. Push data is passed as a map of
 * OrderId, Message and an optional Action. Notifications are read back through AppDriver, and a
 * tap's effect is checked on the activity it opens or on the events the server tracked.
 */
package com.landavik.pushnotifications;

import android.app.Notification;

import com.landavik.AppDriver;
import com.landavik.TestSupport;
import com.landavik.booking.BookingFlowActivity;
import com.landavik.stubserver.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages about a trip, from the app's start: shown in their channel, a tap opens the
 * booking screen on the trip, or its rating.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushNotificationTest {

    private BackendServer server;
    private AppDriver app;

    /**
     * Skip and the tutorial's done button clear the start screens, so the push arrives while the
     * app is past onboarding as an anonymous user.
     */
    @Before
    public void launchAsAnAnonymousUser() throws Exception {
        server = BackendServer.start();
        TestSupport.pointAppAt(server);
        app = AppDriver.launch();
        app.tap("Skip");
        app.tap("start_pickup_tutorial_done_button");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aTripMessageIsShownInItsChannelAndItsTapOpensTheTrip() throws Exception {
        app.receivePush(Map.of("OrderId", "o-7", "Message", "Your taxi is on its way"));

        // The channel, text and intent flags are read from the first notification AppDriver
        // reports.
        Notification shown = AppDriver.notifications().get(0);
        assertEquals("order_status", shown.getChannelId());
        assertEquals("Your taxi is on its way", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Android 12 and later refuse a PendingIntent that says neither immutable nor mutable.
        assertTrue(shadowOf(shown.contentIntent).isImmutable());

        app.tapNotification();
        assertEquals(BookingFlowActivity.class, app.activity().getClass());
        // The tap must open the booking screen with the push's OrderId passed as the order id
        // extra.
        assertEquals("o-7", app.activity().getIntent().getStringExtra(BookingFlowActivity.INTENT_EXTRA_ORDER_ID));
    }

    @Test
    public void aFeedbackMessageTappedAsksForTheRating() throws Exception {
        // With Action set to Feedback, the tap's effect is checked through the server's tracked
        // events, which must include interact_with_feedback_push.
        app.receivePush(Map.of("OrderId", "o-7", "Message", "How was your trip?", "Action", "Feedback"));
        app.tapNotification();

        assertTrue(server.trackedEvents().stream().anyMatch(e -> e.get("event").getAsString().equals("interact_with_feedback_push")));
    }

    @Test
    public void aNewMessageAboutTheSameTripReplacesTheOldOne() throws Exception {
        // Two messages for the same OrderId must leave one notification with the second text, so a
        // later message for an order replaces the earlier one instead of adding another.
        app.receivePush(Map.of("OrderId", "o-7", "Message", "Your taxi is on its way"));
        app.receivePush(Map.of("OrderId", "o-7", "Message", "Your taxi is here"));

        List<Notification> shown = AppDriver.notifications();
        assertEquals(1, shown.size());
        assertEquals("Your taxi is here", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
