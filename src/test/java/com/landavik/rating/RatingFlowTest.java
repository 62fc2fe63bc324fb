/*
 * Drives the whole app under Robolectric against a local BackendServer to check that a finished
 * trip can be rated. The test logs in, books a trip, then has the server mark that booking
 * Completed so the booking screen offers the rate button. It then checks that sending without
 * stars posts nothing, and that four stars with a comment reach the server, return to
 * BookingFlowActivity and hide the rate button. Each test gets a fresh server in start(), which
 * stop() shuts down.
 */
package com.landavik.rating;

import android.Manifest;

import com.landavik.AppDriver;
import com.landavik.TestSupport;
import com.landavik.booking.BookingFlowActivity;
import com.landavik.stubserver.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the app's start: a finished trip is rated from the rate button on the booking screen (POST feedback/v2). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RatingFlowTest {

    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendServer.start();
        // The app is pointed at this server before any AppDriver.launch, so every request of the
        // test goes to it.
        TestSupport.pointAppAt(server);
        // Location permissions are granted up front, so this flow never has to answer a permission
        // request (VouchersTest answers one with answerPermissionRequest instead).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aFinishedTripIsRatedWithItsComment() throws Exception {
        // The position is set before launch, so the app starts from a known place.
        AppDriver.setPosition(59.9139, 10.7522);
        AppDriver app = AppDriver.launch();
        app.tap("start_initial_login");
        app.tap("start_login_email_area");
        app.type("start_email_login_email_text", "demo@landavik.no");
        app.type("start_email_login_password_text", "demo1234");
        app.tap("start_email_login_button");
        app.bookNowTo("Stranden", "Stranden 1, Oslo");
        app.tap("booking_confirm_booktrip_button");
        app.tap("booking_onboarding_next");
        // In PAUSED looper mode queued work only runs when the test lets it, so settle comes
        // before the server's booking list is read.
        app.settle();
        // Only one trip is booked in this test, so the first id is the one just made.
        String id = server.bookingIds().get(0);
        server.setBookingStatus(id, "Completed");
        app.tap("top_left_map_button");

        app.tap("button_rate_trip");
        assertEquals(RatingActivity.class, app.activity().getClass());
        app.tap("send_button");
        // Sending with no star chosen must post no feedback for this booking.
        assertNull("no stars, nothing sent", server.feedback(id));
        // Tapping the text "4" picks four stars, which the "Rating":4 check below expects.
        app.tap("4");
        app.type("rating_comment_text", "Friendly driver");
        app.tap("send_button");
        app.settle();

        String feedback = server.feedback(id);
        // The feedback is checked as raw JSON text; the body itself is the failure message.
        assertTrue(feedback, feedback.contains("\"Rating\":4") && feedback.contains("\"Comment\":\"Friendly driver\""));
        assertEquals(BookingFlowActivity.class, app.activity().getClass());
        assertFalse("the rate button is gone", app.activity().findViewById(com.landavik.R.id.button_rate_trip).isShown());
    }
}
