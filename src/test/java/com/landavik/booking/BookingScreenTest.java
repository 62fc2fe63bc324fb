package com.landavik.booking;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landavik.AppDriver;
import com.landavik.TestSupport;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The booking screen of a logged-in user, driven from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookingScreenTest {

    private BackendServer server;
    private AppDriver app;

    @Before
    public void start() throws Exception {
        server = BackendServer.start();
        TestSupport.pointAppAt(server);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Logs in through the start screens as a user does, ending on the booking screen. */
    private void loginAt(double latitude, double longitude) throws Exception {
        setPosition(latitude, longitude);
        app = AppDriver.launch();
        app.tap("start_initial_login");
        app.tap("start_login_email_area");
        app.type("start_email_login_email_text", "demo@landavik.no");
        app.type("start_email_login_password_text", "demo1234");
        app.tap("start_email_login_button");
        assertEquals(BookingFlowActivity.class, app.activity().getClass());
    }

    private void setPosition(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
    }

    private View view(String id) {
        int res = app.activity().getResources().getIdentifier(id, "id", app.activity().getPackageName());
        View found = app.activity().findViewById(res);
        if (found == null) throw new AssertionError("No view " + id + " on\n" + screen());
        return found;
    }

    private String screen() {
        StringBuilder out = new StringBuilder(app.activity().getClass().getSimpleName()).append('\n');
        describe(app.activity().getWindow().getDecorView(), "", out);
        return out.toString();
    }

    private static void describe(View v, String indent, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        if (v.getId() > 0) {
            String name;
            try { name = v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { name = "" + v.getId(); }
            out.append(indent).append(name).append(" \"").append(text).append('"').append(v.isEnabled() ? "" : " (disabled)").append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) describe(((ViewGroup) v).getChildAt(i), indent + " ", out);
        }
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    private boolean usable(String id) {
        return view(id).isShown() && view(id).isEnabled();
    }

    /** Jobs 1, 2, 7: the logged-in user lands on the map; the street and fleets at the pin enable both bookings, the ETA is on the pin. */
    @Test
    public void myPositionInOsloGivesPickupBookingAndEta() throws Exception {
        loginAt(59.9139, 10.7522);
        String screen = screen();
        assertEquals(screen, "Storgata 10", text("pick_address_field"));
        assertTrue(screen, usable("pick_address_book_now"));
        assertTrue(screen, usable("pick_address_book_later"));
        assertEquals(screen, "3", text("pin_eta"));
        assertFalse(screen, view("location_not_available").isShown());
    }

    /** The enabling of Book now: outside every service area (Trondheim) there is no street and no fleet, so neither booking is enabled. */
    @Test
    public void outsideTheServiceAreasNothingCanBeBooked() throws Exception {
        loginAt(63.4305, 10.3951);
        String screen = screen();
        assertEquals(screen, "No address found here", text("pick_address_field"));
        assertEquals(screen, "", text("pin_eta"));
        assertFalse(screen, usable("pick_address_book_now"));
        assertFalse(screen, usable("pick_address_book_later"));
    }

    /** Job 5: Book now takes the pickup and moves the flow on to the destination, searched in SearchActivity. */
    @Test
    public void bookNowMovesOnToTheDestinationSearch() throws Exception {
        loginAt(59.9139, 10.7522);
        app.tap("pick_address_book_now");
        assertEquals(com.landavik.content.booking.SearchActivity.class, app.activity().getClass());
    }
}
