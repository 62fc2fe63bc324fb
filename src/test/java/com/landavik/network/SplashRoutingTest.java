package com.landavik.network;

import com.landavik.AppDriver;
import com.landavik.R;
import com.landavik.application.BasicCredentials;
import com.landavik.booking.BookingFlowActivity;
import com.landavik.start.StartActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Where the splash screen sends a user with a stored session: on to booking while the server takes
 * it, back to the start screens with the logged-out notice when it refuses it.
 */
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashRoutingTest extends ServerTestBase {

    /**
     * Credentials are stored before launch, so the splash finds a session.
     */
    @Test
    public void loggedInUserGoesToBookingFlow() throws Exception {
        login("demo@landavik.no", "demo1234");

        AppDriver app = AppDriver.launch();

        assertEquals(BookingFlowActivity.class, app.activity().getClass());
    }

    @Test
    public void refusedSessionGoesToStartWithTheLoggedOutNotice() throws Exception {
        // The expiry is far ahead, so no refresh is tried. The server does not know this token and
        // refuses it.
        graph.credentials().setNewCredentials(BasicCredentials.create("unknown", "unknown", "2099-01-01T00:00:00Z"));

        AppDriver app = AppDriver.launch();

        assertEquals(StartActivity.class, app.activity().getClass());
        assertTrue(app.shows(app.activity().getString(R.string.user_logged_out_title)));
    }
}
