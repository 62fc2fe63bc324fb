package com.landavik.booking;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.landavik.AppDriver;
import com.landavik.R;
import com.landavik.TestSupport;
import com.landavik.booking.flowstate.BookingFlow;
import com.landavik.booking.form.FORM;
import com.landavik.content.booking.SearchActivity;
import com.landavik.content.dialog.GenericErrorModalDialog;
import com.landavik.location.Coordinate;
import com.landavik.map.FixedZoomMapFragment;
import com.landavik.menu.MenuActivity;
import com.landavik.pushnotifications.NotificationChannelsHelper;
import com.landavik.pushnotifications.PushUtil;
import com.landavik.start.StartActivity;
import com.landavik.stubserver.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
        newProcess();
    }

    /**
     * Each test starts the app anew, but the JVM keeps the app's static state: the booking form
     * and flow go back to those of a new process.
     */
    private static void newProcess() throws Exception {
        // FORM.builder must have a no-arg constructor, private or not, since a fresh builder is
        // built from it.
        Constructor<?> constructor = FORM.builder.getClass().getDeclaredConstructor();
        constructor.setAccessible(true);
        Object fresh = constructor.newInstance();
        // Every instance field of the fresh builder is copied into the same FORM.builder object,
        // so holders of that reference see the reset. Static fields are left as they are.
        for (Field field : FORM.builder.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(FORM.builder, field.get(fresh));
            }
        }
        FORM.currentBookingLocation = null;
        FORM.currentBookingTime = null;
        FORM.prefilledSearchQuery = null;
        FORM.happyHourCampaignRegion = null;
        // The fleets are cleared as well; otherwise the previous test's fleets would decide what
        // is bookable.
        FORM.resetFleets();
        BookingFlow.clearInstance();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** A user who allowed location earlier, at this place, logs in through the start screens. */
    private void loginAt(double latitude, double longitude) throws Exception {
        // Granted before launch, as for a user who allowed location earlier.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppDriver.setPosition(latitude, longitude);
        login();
    }

    private void login() throws Exception {
        app = AppDriver.launch();
        app.tap("start_initial_login");
        app.tap("start_login_email_area");
        app.type("start_email_login_email_text", "demo@landavik.no");
        app.type("start_email_login_password_text", "demo1234");
        app.tap("start_email_login_button");
        // Login must end on the booking screen, and every test after this relies on that.
        assertEquals(BookingFlowActivity.class, app.activity().getClass());
    }

    private View view(String id) {
        // A name that is unknown or not on this activity fails with the whole visible screen in
        // the message.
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
        // Only views with ids are listed, but the children of the others are still walked.
        if (v.getId() > 0) {
            String name;
            // Ids with no resource entry make the lookup throw, so they print as numbers.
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
        // isShown also needs every ancestor to be visible, not just the view.
        return view(id).isShown() && view(id).isEnabled();
    }

    private GoogleMap map() {
        FixedZoomMapFragment fragment = (FixedZoomMapFragment) ((BookingFlowActivity) app.activity())
                .getSupportFragmentManager().findFragmentById(R.id.booking_flow_map);
        GoogleMap[] map = new GoogleMap[1];
        // The map arrives through a callback that the idle runs. If the map is not ready by then,
        // this returns null.
        fragment.getMapAsync(ready -> map[0] = ready);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** Where the pin stands: the map's centre, rounded to about a metre. */
    private String pin() {
        LatLng target = map().getCameraPosition().target;
        // Locale.ROOT keeps the decimal point a dot in any default locale. Five decimals of
        // latitude are about 1.1 m, so 59.9142 reads "59.91420".
        return String.format(java.util.Locale.ROOT, "%.5f,%.5f", target.latitude, target.longitude);
    }

    /** The visible markers on the map but the one at the pickup's street (the map stand-in keeps them; the real map does not list them). */
    @SuppressWarnings("unchecked")
    private long carMarkers() throws Exception {
        Method getMarkers = GoogleMap.class.getDeclaredMethod("getMarkers");
        getMarkers.setAccessible(true);
        // Needs a pickup address to be set. The pickup's marker is told apart only by an exact
        // coordinate match.
        Coordinate street = FORM.instance().getFromAddress().getLocation().getCoordinate();
        return ((List<Marker>) getMarkers.invoke(map())).stream().filter(Marker::isVisible)
                .filter(marker -> !street.equals(Coordinate.create(marker.getPosition().latitude, marker.getPosition().longitude))).count();
    }

    // Each from the app's start.

    /** The logged-in user lands on the map; the street and fleets at the pin enable both bookings, the ETA is on the pin. */
    @Test
    public void myPositionInOsloGivesPickupBookingAndEta() throws Exception {
        loginAt(59.9139, 10.7522);
        String screen = screen();
        assertEquals(screen, "Storgata 10", text("pick_address_field"));
        assertTrue(screen, usable("pick_address_book_now"));
        assertTrue(screen, usable("pick_address_book_later"));
        assertEquals(screen, "2", text("pin_eta"));
        assertFalse(screen, view("location_not_available").isShown());
    }

    /** A push about a trip (a tap on its notification) opens that trip on the booking screen. */
    @Test
    public void aPushAboutATripOpensTheTrip() throws Exception {
        loginAt(59.9139, 10.7522);
        String orderId = bookOnAnotherDevice("{\"Id\": 1003}", "{\"Id\": 1008}");
        tapNotification(orderId);
        assertEquals(BookingFlowActivity.class, app.activity().getClass());
        assertEquals(BookingFlow.State.BOOKED, BookingFlow.getInstance().getState());
    }

    /** Opened without a logged-in user (here by a push), the booking screen sends the user to the start. */
    @Test
    public void withoutAUserTheBookingScreenGoesToTheStart() throws Exception {
        app = AppDriver.launch();
        tapNotification("5001");
        assertEquals(StartActivity.class, app.activity().getClass());
    }

    /** The user books on another device with the same account; returns the order id. */
    private String bookOnAnotherDevice(String from, String to) throws Exception {
        // Logs in on the server directly, as another device would, and books with that token.
        String token = field(post("order-traveler-api/api/jwt/credentials", "{\"username\": \"demo@landavik.no\", \"password\": \"demo1234\"}", null), "accessToken");
        // from and to are raw JSON objects placed into the body as they are.
        return field(post("booking", "{\"FirstName\": \"Demo\", \"MobilePhoneNumber\": \"+4791234567\", \"From\": " + from + ", \"To\": " + to + "}", token), "OrderId");
    }

    private String post(String path, String json, String token) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(server.baseUrl() + path))
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(json));
        // The login request itself goes without a token.
        if (token != null) request.header("Authorization", "Bearer " + token);
        // The body is returned whatever the status, so an error body fails in field() instead.
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    private static String field(String json, String name) {
        // Only a quoted value with no space after the colon matches, as in "OrderId":"5001". A
        // number or spaced JSON fails the assert.
        Matcher matcher = Pattern.compile("\"" + name + "\":\"([^\"]+)\"").matcher(json);
        assertTrue(json, matcher.find());
        return matcher.group(1);
    }

    /** The push arrives as the app posts it, and the user taps the notification. */
    private void tapNotification(String orderId) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Posted the way the app posts order status pushes. The last notification is the one just
        // shown.
        PushUtil.showNotification(context, NotificationChannelsHelper.NotificationChannels.ORDER_STATUS, orderId, "Your taxi is on its way", null);
        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Sending the content intent stands for the tap. The settle lets the opened activity
        // start.
        posted.get(posted.size() - 1).contentIntent.send();
        app.settle();
    }

    /** Panning the map picks the street at the new pin, and both bookings are enabled for it. */
    @Test
    public void panningPicksTheStreetAtThePin() throws Exception {
        loginAt(59.9139, 10.7522);
        // The pan is long enough to put the pin on another street.
        app.drag("booking_flow_map", 0, -250);
        String screen = screen();
        assertEquals(screen, "Jernbanetorget 1", text("pick_address_field"));
        assertTrue(screen, usable("pick_address_book_now"));
        assertTrue(screen, usable("pick_address_book_later"));
    }

    /** Without the permission and with location off, the pin's tooltips lead through both system dialogs to my position. */
    @Test
    public void myPositionAsksForThePermissionThenForLocation() throws Exception {
        AppDriver.setPosition(59.9142, 10.7526);
        AppDriver.setLocationOn(false);
        login();
        assertEquals(screen(), app.activity().getString(R.string.pin_tooltip_allow_location), text("pin_tooltip"));
        // The first tap asks for the permission. The tooltip then changes to ask for location to
        // be turned on.
        app.tap("pin_tooltip");
        app.answerPermissionRequest(true);
        assertEquals(screen(), app.activity().getString(R.string.pin_tooltip_enable_location), text("pin_tooltip"));
        app.tap("pin_tooltip");
        app.answerSettingsResolution(true);
        assertEquals(screen(), "Storgata 10", text("pick_address_field"));
        // The pin goes to the device's exact position, not to the street's point.
        assertEquals("59.91420,10.75260", pin());
    }

    /** The pickup searched by text (search icon) comes back to the map as the pickup. */
    @Test
    public void searchingThePickupByTextSetsIt() throws Exception {
        loginAt(59.9139, 10.7522);
        app.tap("pick_address_search");
        app.type("search_input", "Bogstad");
        app.settle();
        app.tap("Bogstadveien 30, Oslo");
        assertEquals(screen(), "Bogstadveien 30", text("pick_address_field"));
        // The pin moves to the picked address's coordinate.
        assertEquals("59.92540,10.72490", pin());
    }

    /** Book now takes the pickup and moves the flow on to the destination, searched in SearchActivity, then to confirming. */
    @Test
    public void bookNowMovesOnToTheDestinationSearch() throws Exception {
        loginAt(59.9139, 10.7522);
        app.tap("pick_address_book_now");
        assertEquals(SearchActivity.class, app.activity().getClass());
        app.type("search_input", "Oslo S");
        app.settle();
        app.tap("Jernbanetorget 1, Oslo");
        assertEquals(BookingFlow.State.CONFIRM_BOOKING, BookingFlow.getInstance().getState());
        assertEquals("Storgata 10", FORM.instance().getFromAddress().getStreetName());
        assertEquals("Jernbanetorget 1", FORM.instance().getToAddress().getStreetName());
    }

    /** Book later opens the time picker in the pickup's zone; the chosen time goes on the booking, then the destination search. */
    @Test
    public void bookLaterPutsTheChosenTimeOnTheBooking() throws Exception {
        loginAt(59.9139, 10.7522);
        app.tap("pick_address_book_later");
        // The button is tapped by its string resource text, so the test follows changes to that
        // text.
        app.tap(app.activity().getString(R.string.date_time_picker_select));
        assertEquals(SearchActivity.class, app.activity().getClass());
        BookingTime time = FORM.currentBookingTime;
        assertNotNull(time);
        assertEquals(BookingTimeType.Pickup, time.getType());
        assertEquals("Europe/Oslo", time.getTime().getZone().getID());
    }

    /**
     * Cars near the pin are on the map (single or clustered; an answer is drawn at the next camera idle, here
     * after a short pan), polled every 10 s, and hidden below zoom 14.
     */
    @Test
    public void carsNearThePinAreShownPolledAndHiddenWhenZoomedOut() throws Exception {
        loginAt(59.9139, 10.7522);
        // A short pan makes the camera go idle, which is when the cars' answer is drawn.
        app.drag("booking_flow_map", 0, -30);
        app.soon(() -> carMarkers() > 0);
        assertTrue(carMarkers() > 0);
        LatLng pin = map().getCameraPosition().target;
        // Zoom 13 is below 14, so the cars are hidden.
        map().moveCamera(CameraUpdateFactory.newLatLngZoom(pin, 13));
        app.settle();
        app.soon(() -> carMarkers() == 0);
        assertEquals(0, carMarkers());
        int polls = server.requestCount("GET", "vehicles");
        // 12 s is longer than the 10 s poll interval, so at least one more GET vehicles must be
        // counted.
        app.waitSeconds(12);
        assertTrue(server.requestCount("GET", "vehicles") > polls);
        map().moveCamera(CameraUpdateFactory.newLatLngZoom(pin, 15));
        app.settle();
        app.soon(() -> carMarkers() > 0);
        assertTrue(carMarkers() > 0);
    }

    /** At Bryggen the happy-hour zone is on the map with its status button, which opens the campaign's step. */
    @Test
    public void happyHourShowsItsStatusButton() throws Exception {
        loginAt(60.3975, 5.3245);
        // The text sits in the label inside the button, not on the button itself.
        assertEquals(screen(), "Happy hour: 50 kr off", ((TextView) view("button_happy_hour").findViewById(R.id.label)).getText().toString());
        app.tap("button_happy_hour");
        assertEquals(BookingFlow.State.HAPPY_HOUR, BookingFlow.getInstance().getState());
    }

    /** The menu button opens the menu. */
    @Test
    public void theMenuButtonOpensTheMenu() throws Exception {
        loginAt(59.9139, 10.7522);
        app.tap("top_left_map_button");
        assertEquals(MenuActivity.class, app.activity().getClass());
    }

    // The rules these rest on.

    /**
     * Outside every service area (Trondheim) there is no street and no fleet, so
     * nothing is bookable and the map is locked behind the message; a pickup picked by search in a served area lifts it.
     */
    @Test
    public void noFleetLocksTheMapUntilAPickupIsPicked() throws Exception {
        loginAt(63.4305, 10.3951);
        String screen = screen();
        assertEquals(screen, "No address found here", text("pick_address_field"));
        assertEquals(screen, "", text("pin_eta"));
        assertFalse(screen, usable("pick_address_book_now"));
        assertFalse(screen, usable("pick_address_book_later"));
        assertTrue(screen, view("location_not_available").isShown());
        // The map takes no gestures while the message is shown.
        assertFalse(((BookingFlowActivity) app.activity()).getMapViewHolder().isUserInteractionEnabled());
        app.tap("location_unavailable_pick_address");
        app.type("search_input", "Storgata");
        app.settle();
        app.tap("Storgata 10, Oslo");
        screen = screen();
        assertFalse(screen, view("location_not_available").isShown());
        assertTrue(screen, usable("pick_address_book_now"));
    }

    /** The ETA on the pin is in whole minutes rounded up (104 s is "2", in the first test) and capped: far out of town it reads "10+". */
    @Test
    public void aLongWaitForACarReadsTenPlus() throws Exception {
        loginAt(60.1976, 11.1004);
        // The ETA is capped, so the long wait reads as a ceiling, not as a number of minutes.
        assertEquals(screen(), "10+", text("pin_eta"));
    }

    /**
     * A favourite within 50 m of the device becomes the pickup: back on the map (here from the search), the pin goes to
     * it rather than to the street the device is nearest (Storgata 10, 80 m away).
     */
    @Test
    public void aFavouriteWithin50mBecomesThePickup() throws Exception {
        // The favourite is 0.0003° of latitude from the device, about 33 m, which is within the 50
        // m.
        server.addFavourite("demo@landavik.no", "Home", 59.9146, 10.7530);
        loginAt(59.9149, 10.7530);
        app.tap("pick_address_search");
        // Coming back from the search returns to the map, and the pin is placed there again.
        app.activity().onBackPressed();
        app.settle();
        assertEquals("59.91460,10.75300", pin());
    }

    /** A message of the fleets at the pin stops Book now with its dialog. */
    @Test
    public void aFleetMessageStopsBookNow() throws Exception {
        server.setFleetMessage("oslo", "No taxis now", "Our cars are back at 06:00", "2030-01-01T06:00:00");
        loginAt(59.9139, 10.7522);
        app.tap("pick_address_book_now");
        assertTrue(app.shows("No taxis now"));
        // The flow stays on the map, so Book now does not move on while the dialog is up.
        assertEquals(BookingFlow.State.FROM_MAP, BookingFlow.getInstance().getState());
        assertTrue(((BookingFlowActivity) app.activity()).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof GenericErrorModalDialog));
    }

    /** MapLocationMarkersHandler.animateLocationMarkerTo: a moved location marker ends at its new place. */
    @Test
    public void aMovedLocationMarkerEndsAtItsNewPlace() throws Exception {
        loginAt(59.9139, 10.7522);
        com.landavik.map.MapViewHolder mapViewHolder = ((BookingFlowActivity) app.activity()).getMapViewHolder();
        mapViewHolder.setLocationMarker(BookingLocation.Type.TO, Coordinate.create(59.9110, 10.7528));
        mapViewHolder.moveLocationMarker(BookingLocation.Type.TO, Coordinate.create(59.9254, 10.7249));
        // The move is animated, and the settle lets it finish before the camera follows.
        app.settle();
        // Moving the camera to the marker means the pin reading gives the place where the marker
        // ended.
        mapViewHolder.zoomToLocationMarker(BookingLocation.Type.TO).subscribe();
        app.settle();
        assertEquals("59.92540,10.72490", pin());
    }
}
