package com.landavik.booking;

import android.Manifest;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.landavik.AppDriver;
import com.landavik.R;
import com.landavik.TestSupport;
import com.landavik.booking.flowstate.BookingFlow;
import com.landavik.booking.form.FORM;
import com.landavik.booking.models.Booking;
import com.landavik.booking.trip.TripId;
import com.landavik.booking.trip.TripStatus;
import com.landavik.content.booking.details.list.item.BookedStateListItemFactory;
import com.landavik.content.booking.details.list.item.BookingCardDetailsListItemViewFactory;
import com.landavik.stubserver.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the app's start against the backend stand-in: the price, booking, following, cancelling and booking back a trip. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookingFlowTest {

    private BackendServer server;
    private AppDriver app;

    @Before
    public void start() throws Exception {
        server = BackendServer.start();
        TestSupport.pointAppAt(server);
        // Both fine and coarse location are granted, so the map starts at the position set in
        // logIn.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Each test starts the app afresh, as a new process: the booking form, static like a process's, starts empty.
        FORM.builder.setFromAddress(null).setViaAddress(null).setToAddress(null).setSelectedPayment(null).setPassengerOption(null)
            .setSelectedOrderAttributes(List.of()).setRequiredPaymentInfo(new HashMap<>());
        // The chosen time and the edited trip are cleared too: a leftover time would make the next
        // test's card book for later.
        FORM.currentBookingTime = null;
        FORM.editedTripId = null;
        // Cleared so that the next launch builds the booking flow anew instead of resuming the
        // previous test's state.
        BookingFlow.clearInstance();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Logs in at Storgata 10, Oslo and asks for a car now to Stranden 1: the confirmation card. */
    private void toConfirmationCard() throws Exception {
        toConfirmationCard("demo@landavik.no");
    }

    /** Logs this account (password demo1234) in at Storgata 10, Oslo and asks for a car now to Stranden 1. */
    private void toConfirmationCard(String email) throws Exception {
        logIn(email);
        app.bookNowTo("Stranden", "Stranden 1, Oslo");
    }

    /** From the app's start at Storgata 10, Oslo: this account (password demo1234) logs in. */
    private void logIn(String email) throws Exception {
        AppDriver.setPosition(59.9139, 10.7522);
        app = AppDriver.launch();
        app.tap("start_initial_login");
        app.tap("start_login_email_area");
        app.type("start_email_login_email_text", email);
        app.type("start_email_login_password_text", "demo1234");
        app.tap("start_email_login_button");
    }

    /** Books the card's trip; the user has no payment method, so the payment onboarding comes first. */
    private String book() throws Exception {
        // The onboarding step appears only because the account has no payment method. Settling
        // lets the booking request reach the server before the ids are read.
        app.tap("booking_confirm_booktrip_button");
        app.tap("booking_onboarding_next");
        app.settle();
        List<String> ids = server.bookingIds();
        // Exactly one booking is expected, and the card's text is the failure message. Tests that
        // book twice read bookingIds() themselves.
        assertEquals(card(), 1, ids.size());
        return ids.get(0);
    }

    /** The texts shown on the booking card, one a line. */
    private String card() {
        StringBuilder out = new StringBuilder();
        texts(app.activity().findViewById(R.id.booking_card), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // Hidden views and their children are skipped, so the text matches what the user sees.
        // Empty texts add no line.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static View withText(View view, String text) {
        // contentEquals compares against any CharSequence, spanned text included. The first match
        // in depth-first order wins, and null means no match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the card's time row: "Now", or the pickup's time when the nearest car is four or more minutes away. */
    private void tapTimeRow() throws Exception {
        // The card must show an "Arrival about" text that has a clickable ancestor; otherwise this
        // throws. The climb reaches the whole row, not just the text.
        View row = arrivalText(app.activity().findViewById(R.id.booking_card));
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        app.settle();
    }

    private static View arrivalText(View view) {
        // Matches by prefix, because the rest of the text holds the time.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith("Arrival about")) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = arrivalText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private void waitSeconds(int seconds) throws InterruptedException {
        // Each settle counts as two seconds, so waitSeconds(6) settles three times, and an odd
        // count rounds up (5 also gives three).
        for (int i = 0; i < seconds; i += 2) app.settle();
    }

    /** The confirmation card shows the route and the price from POST tripcalculation. */
    @Test
    public void theCardShowsThePrice() throws Exception {
        toConfirmationCard();
        String card = card();
        assertTrue(card, card.contains("Storgata 10") && card.contains("Stranden 1"));
        // 126 kr is this route's price from the server. Later tests take its absence as proof that
        // the trip was priced again.
        assertTrue(card, card.contains("126 kr"));
        assertTrue(card, app.activity().findViewById(R.id.booking_confirm_booktrip_button).isEnabled());
    }

    /** Booking sends POST booking and shows the booked trip, which follows the server's status. */
    @Test
    public void aBookedTripIsFollowedUntilItEnds() throws Exception {
        toConfirmationCard();
        String id = book();
        assertEquals("SearchingForCar", server.bookingStatus(id));
        assertTrue(card(), card().contains("Looking for a car"));

        server.advanceBooking(id);
        // Gives the app time to fetch the status that advanceBooking moved on.
        waitSeconds(6);
        assertTrue(card(), card().contains("Your car is on its way"));
    }

    /** Cancelling sends DELETE booking/{id}, then the chosen reason; send waits for a reason. */
    @Test
    public void aCancelledTripAsksWhy() throws Exception {
        toConfirmationCard();
        String id = book();
        app.tap("Cancel trip");
        // showsSoon waits for the reason list, which depends on the server's answer to the
        // cancellation.
        assertTrue("the reason is asked as soon as the server answers", app.showsSoon("Changed plans"));
        assertEquals("Cancelled", server.bookingStatus(id));
        // The button is looked up once, before a reason is picked, so the same view is seen first
        // disabled and then enabled.
        View send = withText(app.root(), "Send");
        assertFalse("send waits for a reason", send.isEnabled());
        app.tap("Changed plans");
        assertTrue(send.isEnabled());
        app.tap("Send");
        // The chosen reason is sent by its key, with the booking id in the Comment field.
        assertEquals(List.of("{\"Reason\":\"changed-plans\",\"Comment\":\"" + id + "\"}"), server.cancellationReasons());
    }

    /**
     * A trip finished two hours ago, with the device at its destination (the user books on
     * from there), is offered back.
     * The offer is looked at when the active trips come in; one picked up five hours ago does not
     * hide it.
     */
    @Test
    public void theWayBackIsOffered() throws Exception {
        toConfirmationCard();
        String finished = book();
        // Completed two hours back, the first trip qualifies to be offered back.
        server.setBookingStatus(finished, "Completed");
        server.setBookingPickupMinutesAgo(finished, 120);
        // The device moves to the finished trip's destination, which the offer requires.
        AppDriver.setPosition(59.9099, 10.7262);
        app.tap("top_left_map_button");
        app.tap("top_right_map_button");
        app.bookNowTo("Bogstadveien", "Bogstadveien 30, Oslo");
        app.tap("booking_confirm_booktrip_button");
        app.tap("booking_onboarding_next");
        // The second booking is the one picked up five hours back. It is still Underway, and it
        // must not hide the offer.
        String longTrip = server.bookingIds().get(1);
        server.setBookingStatus(longTrip, "Underway");
        server.setBookingPickupMinutesAgo(longTrip, 300);
        app.tap("top_left_map_button");

        app.tap("return_trip_next");
        app.tap("Next");
        String card = card();
        // The offered trip swaps the stops, so the old destination comes before the old pickup on
        // the card.
        assertTrue(card, card.indexOf("Stranden 1") < card.indexOf("Storgata 10"));
    }

    /** The card's stop rows search a new address, through the address search and back. */
    private void changeStop(String row, String search, String pick) throws Exception {
        app.tap(row);
        app.type("search_input", search);
        app.settle();
        app.tap(pick);
    }

    /** The pickup and the destination rows change the route; the card and the booking sent show it. */
    @Test
    public void thePickupAndTheDestinationAreChangedOnTheCard() throws Exception {
        toConfirmationCard();
        changeStop("Pickup", "Karl Johans gate 22", "Karl Johans gate 22, Oslo");
        changeStop("Destination", "Sognsveien", "Sognsveien 75A, Oslo");
        String card = card();
        // The old price disappearing shows that the new route was priced again.
        assertTrue(card, card.contains("Karl Johans gate 22") && card.contains("Sognsveien 75A") && !card.contains("126 kr"));
        book();
        JsonObject sent = JsonParser.parseString(server.lastBookingRequest()).getAsJsonObject();
        assertEquals(1002, sent.getAsJsonObject("From").get("Id").getAsInt());
        assertEquals(1006, sent.getAsJsonObject("To").get("Id").getAsInt());
    }

    /** A stop is added, changed and sent with the booking; one removed is not sent. */
    @Test
    public void aStopIsAddedChangedAndRemoved() throws Exception {
        toConfirmationCard();
        changeStop("Add a stop", "Bogstad", "Bogstadveien 30, Oslo");
        assertTrue(card(), card().contains("Bogstadveien 30") && !card().contains("126 kr"));
        // The stop's row opens the choices to remove or change that stop.
        app.tap("Stop");
        app.tap("Remove the stop");
        assertFalse(card(), card().contains("Bogstadveien 30"));
        changeStop("Add a stop", "Bogstad", "Bogstadveien 30, Oslo");
        app.tap("Stop");
        // The changed stop replaces the first one, so only its id goes out as Via.
        changeStop("Change the stop", "Trondheim", "Trondheimsveien 5, Oslo");
        book();
        assertEquals(1005, JsonParser.parseString(server.lastBookingRequest()).getAsJsonObject().getAsJsonObject("Via").get("Id").getAsInt());
    }

    /**
     * The time row picks a time, priced again; the payment row chooses one of the
     * account's payment methods, an expired card not; the booking is sent with both.
     */
    @Test
    public void theTimeAndThePaymentAreChosenOnTheCard() throws Exception {
        // The card is added before login, so the account already lists it when the payment row
        // opens.
        server.addPaymentMethod("wallet@landavik.no", "braintree", "creditcard", "Mastercard", false, true);
        toConfirmationCard("wallet@landavik.no");
        tapTimeRow();
        app.tap("Select");
        // With a chosen time the card shows the arrival and no longer the minutes to a car.
        assertTrue(card(), card().contains("Arrival about") && !card().contains(" min\n"));
        app.tap("Work");
        assertFalse(app.find("Card Expired").isEnabled());
        app.tap("PayPal");
        assertTrue(card(), card().contains("PayPal"));
        // No onboarding step here, because this account already has payment methods.
        app.tap("booking_confirm_booktrip_button");
        JsonObject sent = JsonParser.parseString(server.lastBookingRequest()).getAsJsonObject();
        assertTrue(sent.toString(), sent.has("PickupTime"));
        // get() throws if the account has no PayPal method. The id sent must be the one the server
        // holds for it.
        JsonObject payPal = server.paymentMethods("wallet@landavik.no").stream().filter(p -> "paypal".equals(p.get("Type").getAsString())).findFirst().get();
        assertEquals(payPal.get("Id"), sent.get("PaymentId"));
    }

    /** Types into the open dialog's fields (dialog_form_field_1, _2, ...) and taps OK. */
    private void fillForm(String... values) throws Exception {
        // The dialog's fields are numbered from 1 and filled in the order the values are given.
        for (int i = 0; i < values.length; i++) app.type("dialog_form_field_" + (i + 1), values[i]);
        app.tap("OK");
    }

    private JsonObject sent() {
        return JsonParser.parseString(server.lastBookingRequest()).getAsJsonObject();
    }

    /** The message to the driver is shown on its row and sent as the booking's comment. */
    @Test
    public void aMessageToTheDriverIsSent() throws Exception {
        toConfirmationCard();
        app.tap("Message to the driver");
        fillForm("Two suitcases");
        assertTrue(card(), card().contains("Two suitcases"));
        book();
        assertEquals("Two suitcases", sent().get("Comment").getAsString());
    }

    /** The flight number is asked only for a pickup at an airport, and sent with it. */
    @Test
    public void aFlightNumberIsAskedAtAnAirport() throws Exception {
        toConfirmationCard();
        assertFalse(card(), card().contains("Add flight number"));
        // Only a pickup at an airport shows the flight number row.
        changeStop("Pickup", "Gardermoen", "Edvard Munchs veg, Gardermoen");
        app.tap("Add flight number");
        fillForm("SK4035");
        assertTrue(card(), card().contains("Flight SK4035"));
        book();
        // The flight number goes out as the pickup's PlaceId.
        assertEquals("SK4035", sent().getAsJsonObject("From").get("PlaceId").getAsString());
    }

    /** A passengers option of the client config is shown and sent. */
    @Test
    public void thePassengersAreChosen() throws Exception {
        toConfirmationCard();
        app.tap("Passengers");
        app.tap("5-8");
        assertTrue(card(), card().contains("5-8"));
        book();
        // The "5-8" option is sent as 8.
        assertEquals(8, sent().get("PassengersOption").getAsInt());
    }

    /** Another traveller's name and phone replace the user's. */
    @Test
    public void anotherTravellerIsSent() throws Exception {
        toConfirmationCard();
        app.tap("Traveller");
        fillForm("Ola", "Nordmann", "+4791111111");
        assertTrue(card(), card().contains("Ola Nordmann"));
        book();
        // The first and last names are separate fields, and the phone replaces the user's own
        // number.
        assertEquals("Nordmann", sent().get("LastName").getAsString());
        assertEquals("+4791111111", sent().get("MobilePhoneNumber").getAsString());
    }

    /** Paying by invoice asks for the invoice details, sent in the field list; a card does not. */
    @Test
    public void theInvoiceDetailsAreAskedForAnInvoice() throws Exception {
        toConfirmationCard("wallet@landavik.no");
        assertFalse(card(), card().contains("Invoice details required"));
        app.tap("Work");
        app.tap("Invoice");
        app.tap("Invoice details required");
        fillForm("Project 42");
        app.tap("booking_confirm_booktrip_button");
        // The invoice answer is sent in FieldList under the key "1".
        assertEquals("Project 42", sent().getAsJsonObject("FieldList").get("1").getAsString());
    }

    /** A car option of the pickup's fleets is ticked and sent; ticked again it is taken off. */
    @Test
    public void carOptionsAreTicked() throws Exception {
        toConfirmationCard();
        app.tap("Car options");
        // The option list is reopened for each tick. Tapping the entry marked "(selected)" unticks
        // it, leaving one option.
        app.tap("StationWagon");
        app.tap("Car options");
        app.tap("EnvironmentallyFriendlyCar");
        app.tap("Car options");
        app.tap("StationWagon (selected)");
        assertTrue(card(), card().contains("1 selected"));
        book();
        // The ticked options are sent as an array of their names.
        assertEquals("[\"EnvironmentallyFriendlyCar\"]", sent().get("OrderAttributes").toString());
    }

    /** The campaign code activated from the card shows on its row, and the price is taken again. */
    @Test
    public void aCampaignCodeIsActivatedOnTheCard() throws Exception {
        toConfirmationCard();
        app.tap("Add campaign code");
        app.type("campaign_code_text", "SUMMER20");
        app.tap("Activate");
        String card = card();
        assertTrue(card, card.contains("Campaign: SUMMER20") && !card.contains("126 kr"));
    }

    /** A trip booked for later can be added to the calendar, with its pickup time and addresses. */
    @Test
    public void aTripForLaterIsAddedToTheCalendar() throws Exception {
        toConfirmationCard();
        // Found before booking, because the same button only becomes visible once a trip for later
        // is booked.
        View calendar = app.activity().findViewById(R.id.button_add_to_calendar);
        tapTimeRow();
        app.tap("Select");
        book();
        assertEquals(View.VISIBLE, calendar.getVisibility());
        app.tap("button_add_to_calendar");
        // The calendar insert is the last intent handed to other apps.
        Intent insert = app.handedToOtherApps().get(app.handedToOtherApps().size() - 1);
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
        assertEquals("Storgata 10", insert.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        // PickupTime is a local time with no zone, so the begin time is read in Oslo's zone before
        // comparing. A missing extra defaults to 0, which does not match.
        assertEquals(server.lastBookingRequest(), JsonParser.parseString(server.lastBookingRequest()).getAsJsonObject().get("PickupTime").getAsString(),
            new LocalDateTime(insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0), DateTimeZone.forID("Europe/Oslo")).toString("yyyy-MM-dd'T'HH:mm:ss"));
    }

    /** A trip booked for later is changed at its own time: PUT booking/{id}, the same pickup time, one trip. */
    @Test
    public void aTripForLaterIsChangedAtItsTime() throws Exception {
        logIn("demo@landavik.no");
        // Select accepts the time picker's preset time, and then the destination search opens.
        app.tap("pick_address_book_later");
        app.tap("Select");
        app.type("search_input", "Stranden");
        app.settle();
        app.tap("Stranden 1, Oslo");
        String id = book();
        String pickup = sent().get("PickupTime").getAsString();

        app.tap("Edit trip");
        // Characters 11 to 16 of the PickupTime are its hours and minutes: "2030-01-01T06:00:00"
        // gives "06:00".
        assertTrue(card(), card().contains("Edit booking") && card().contains(pickup.substring(11, 16)));
        changeStop("Destination", "Sognsveien", "Sognsveien 75A, Oslo");
        app.tap("booking_confirm_booktrip_button");
        // The onboarding step comes again, because the account still has no payment method.
        app.tap("booking_onboarding_next");
        // Still one booking, so the edit changed the trip in place rather than adding a second
        // one.
        assertEquals(List.of(id), server.bookingIds());
        assertEquals(pickup, sent().get("PickupTime").getAsString());
        assertEquals(1006, sent().getAsJsonObject("To").get("Id").getAsInt());
        assertTrue(card(), card().contains("Sognsveien 75A"));
    }

    /** Active trips can be cancelled until the customer is in the car. */
    @Test
    public void cancelIsOfferedUntilTheCustomerIsInTheCar() {
        BookingCardDetailsListItemViewFactory views = new BookingCardDetailsListItemViewFactory(RuntimeEnvironment.getApplication());
        // Every status is covered, so a new status must follow the rule: it is active and is not
        // WithCustomer.
        for (TripStatus status : TripStatus.values()) {
            Booking booking = BookingTrip.builder().setId(TripId.create("1")).setStatus(status).build();
            // The cancel action adds exactly one row or none, so the size alone says whether
            // cancelling is offered.
            int rows = BookedStateListItemFactory.with(views, booking).addCancelTripAction(() -> { }).create().size();
            boolean cancellable = status.isActive() && status != TripStatus.WithCustomer;
            assertEquals(status.name(), cancellable ? 1 : 0, rows);
        }
    }
}
