package com.landavik.menu;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.landavik.AppDriver;
import com.landavik.R;
import com.landavik.TestSupport;
import com.landavik.booking.BookingFlowActivity;
import com.landavik.booking.flowstate.BookingFlow;
import com.landavik.stubserver.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Favourite addresses and trips from the menu, with a past trip's detail, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavouritesAndTripsTest {

    /**
     * Both the login and the server lookups use this address, so they must stay the same.
     */
    private static final String DEMO = "demo@landavik.no";

    private BackendServer server;
    private AppDriver app;

    @Before
    public void start() throws Exception {
        // Each test gets a new server and so starts from its initial data; favourites and bookings
        // added by one test are gone in the next.
        server = BackendServer.start();
        // This runs before any launch, so the app that openMenu starts talks to this server.
        TestSupport.pointAppAt(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** From the app's start: the demo account logs in and opens a section of the menu. */
    private void openMenu(String section) throws Exception {
        // The app is launched only here, after a test's server setup, so favourites and bookings
        // added first are what the menu loads.
        app = AppDriver.launch();
        app.tap("start_initial_login");
        app.tap("start_login_email_area");
        app.type("start_email_login_email_text", DEMO);
        app.type("start_email_login_password_text", "demo1234");
        app.tap("start_email_login_button");
        app.tap("top_left_map_button");
        app.tap(section);
    }

    private String text(String id) {
        // The id is looked up by its resource name; an unknown name or a view that is not a
        // TextView fails here.
        return ((TextView) app.root().findViewById(app.activity().getResources().getIdentifier(id, "id", app.activity().getPackageName()))).getText().toString();
    }

    /** The favourite rows' titles, top to bottom. */
    private List<String> titles() {
        RecyclerView list = app.activity().findViewById(R.id.menu_favorites_list);
        List<String> titles = new ArrayList<>();
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so every
        // favourite must fit on screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.menu_favorites_item_title)).getText().toString());
        }
        return titles;
    }

    /** The markers on the open trip row's map (the map stand-in keeps them; the real map does not list them). */
    private int markers() throws Exception {
        // Both methods are looked up by name; if one is renamed this fails with
        // NoSuchMethodException, not with a wrong count.
        Method getMap = MapView.class.getDeclaredMethod("getMap");
        getMap.setAccessible(true);
        Method getMarkers = GoogleMap.class.getDeclaredMethod("getMarkers");
        getMarkers.setAccessible(true);
        // This map belongs to the expanded active row, so the row must be opened before this is
        // called.
        return ((List<?>) getMarkers.invoke(getMap.invoke(app.activity().findViewById(R.id.menu_trips_item_active_map)))).size();
    }

    /** A favourite found by the address search is added, made home and deleted, on the server too. */
    @Test
    public void aFavouriteIsAddedMadeHomeAndDeleted() throws Exception {
        openMenu("Favourite addresses");
        app.tap("menu_favorites_add");
        app.type("search_input", "Storgata");
        app.settle();
        app.tap("Storgata 10, Oslo");
        // The row shows only the street part of the search result "Storgata 10, Oslo".
        assertEquals(List.of("Storgata 10"), titles());
        // The server's favourite list is searched as raw JSON text.
        assertTrue(server.favourites(DEMO).contains("\"Scope\":\"favourite\""));

        app.tap("Storgata 10");
        app.tap("edit_favorite_home");
        app.tap("Save");
        // Once it is made home, the row is titled "Home", and that title is what the next tap
        // uses.
        assertEquals(List.of("Home"), titles());
        assertTrue(server.favourites(DEMO).contains("\"Scope\":\"home\""));

        app.tap("Home");
        app.tap("Delete");
        assertTrue(app.shows("No favourite addresses yet"));
        // Once the last favourite is deleted, the server returns an empty JSON array.
        assertEquals("[]", server.favourites(DEMO));
    }

    /**
     * Home and work come before the other favourites, and after a change
     * moves the rows each row still opens its own favourite.
     */
    @Test
    public void eachRowOpensItsOwnFavouriteAfterTheListChanges() throws Exception {
        server.addFavourite(DEMO, "Cabin", 59.9146, 10.7530);
        server.addFavourite(DEMO, "Gym", 59.9254, 10.7249);
        openMenu("Favourite addresses");
        // Neither is home or work, so they keep the order in which they were added.
        assertEquals(List.of("Cabin", "Gym"), titles());

        app.tap("Gym");
        app.tap("edit_favorite_work");
        app.tap("Save");
        // Gym, now work, moves above Cabin and is titled "Work"; Cabin takes the position Gym had.
        assertEquals(List.of("Work", "Cabin"), titles());

        app.tap("Cabin");
        // Cabin now sits where Gym was, so a wrong header here means the row opened whatever had
        // been at that position before.
        assertEquals("Cabin", text("dialog_header"));
    }

    /**
     * The active and past trips are listed; the active one opens with its status and its two
     * points on the map, and "Show trip" shows it on the booking screen.
     */
    @Test
    public void tripsAreListedAndAnActiveOneIsShownOnTheBookingScreen() throws Exception {
        server.addBooking(DEMO, 1003, 1001, "SearchingForCar");
        server.addBooking(DEMO, 1004, 1008, "Completed");
        openMenu("Trips");
        assertTrue(app.shows("Karl Johans gate 1"));
        assertTrue(app.shows("Jernbanetorget 1"));
        // "Rate" is the completed trip's action; the active trip is still searching for a car.
        assertTrue(app.shows("Rate"));

        app.tap("Karl Johans gate 1");
        // A booking still searching for a car is shown as "Booked".
        assertEquals("Booked", text("menu_trips_item_active_expand_status"));
        assertEquals(2, markers());
        app.tap("Show trip");
        assertEquals(BookingFlowActivity.class, app.activity().getClass());
        // The booking screen picks up the trip through the shared BookingFlow state.
        assertEquals(BookingFlow.State.BOOKED, BookingFlow.getInstance().getState());
    }

    /** An active trip's Cancel trip opens the booking screen fresh, which cancels the trip and asks why. */
    @Test
    public void anActiveTripIsCancelledFromTheList() throws Exception {
        // The trip's id is kept so its status can be read from the server afterwards.
        String trip = server.addBooking(DEMO, 1003, 1001, "SearchingForCar");
        openMenu("Trips");
        app.tap("Karl Johans gate 1");
        app.tap("menu_trips_item_active_expand_cancel");
        // The cancel reasons appear after the booking screen has opened and cancelled, so this
        // waits; the screen's contents are the failure message.
        assertTrue(app.screen(), app.showsSoon("Changed plans"));
        assertEquals("Cancelled", server.bookingStatus(trip));
    }

    /**
     * A past trip's detail shows its status, route and price with its actions; the receipt
     * goes to the server by email, and book again hands the trip to the booking screen.
     */
    @Test
    public void aPastTripsDetailSendsTheReceiptAndBooksAgain() throws Exception {
        String trip = server.addBooking(DEMO, 1004, 1008, "Completed");
        openMenu("Trips");
        app.tap("Jernbanetorget 1");
        assertEquals("Trip completed", text("menu_trip_detail_title"));
        for (String row : new String[]{"Bogstadveien 30", "Jernbanetorget 1", "149 kr", "Trip details", "Call customer service", "Book again", "Book return trip"}) {
            // The row's text is the failure message, so a failure names the row that is missing.
            assertTrue(row, app.shows(row));
        }

        app.tap("Email receipt");
        app.tap("Send receipt");
        // The server records each receipt as the trip id and the address it went to.
        assertEquals(List.of(trip + " " + DEMO), server.receiptsSent());

        app.tap("Book again");
        // "Book again" asks for a confirmation with "Next" before the booking screen opens.
        app.tap("Next");
        assertEquals(BookingFlowActivity.class, app.activity().getClass());
        assertTrue(app.screen(), app.shows("booking_confirm_booktrip_button"));
        // The confirmation carries over the past trip's route and its price of 149 kr.
        for (String confirmRow : new String[]{"Bogstadveien 30", "Jernbanetorget 1", "149 kr"}) {
            assertTrue(confirmRow, app.shows(confirmRow));
        }
    }
}
