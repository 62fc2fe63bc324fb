/*
 * Creates a booking before each test and checks how ClientApi turns the server's answers about it
 * into Booking and PartialBooking models. book() keeps the order id, and each test reads the
 * booking through that id, changes its state on the server with advanceBooking or
 * setBookingStatus, and reads it again. The assertions compare the model before and after that
 * change.
 */
package com.landavik.network;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.landavik.booking.TripContactInfo;
import com.landavik.booking.models.Booking;
import com.landavik.booking.models.PartialBooking;
import com.landavik.booking.trip.TripId;
import com.landavik.booking.trip.TripStatus;
import com.landavik.location.Coordinate;
import com.landavik.network.booking.model.CreateBookingQuery;
import com.landavik.network.booking.model.TripAddressGps;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Bookings read through ClientApi. The booking is made by sending a CreateBookingQuery through
 * the app's ApiClientInterface.
 */
public class BookingTransformerTest extends ServerTestBase {

    /**
     * Order id the server returned for the booking made in book(); each test reads and changes
     * only this booking.
     */
    private String id;

    /**
     * Logs in first because creating a booking needs a user; the query carries only coordinates,
     * name and phone, so the street name asserted later is not something the test sent.
     */
    @Before
    public void book() throws Exception {
        login("demo@landavik.no", "demo1234");
        CreateBookingQuery query = new CreateBookingQuery();
        query.from = new TripAddressGps(59.9110, 10.7528);
        query.to = new TripAddressGps(59.9254, 10.7249);
        query.firstName = "Demo";
        query.lastName = "Passenger";
        query.mobilePhoneNumber = "+4791234567";
        // Goes through apiClientInterface rather than clientApi, so the booking is created without
        // passing through the ClientApi read path under test.
        id = result(graph.apiClientInterface().createBooking(query)).body().orderId;
    }

    @Test
    public void bookingCarriesTheServerState() throws Exception {
        Booking booking = result(clientApi.getBooking(TripId.create(id)));
        assertEquals(TripStatus.SearchingForCar, booking.status());
        // The public order id is expected to be the raw id with an LV- prefix, so an id of 123
        // shows as LV-123.
        assertEquals("LV-" + id, booking.publicOrderId());
        assertEquals("Bogstadveien", booking.toAddress().getAddress().getStreetName());
        assertEquals(TripContactInfo.create("Demo", "Passenger",
            PhoneNumberUtil.getInstance().parse("+4791234567", null)), booking.contactInfo());
        // With no car assigned yet, the vehicle status is expected to hold Coordinate.EMPTY and an
        // ETA of -1 rather than null.
        assertEquals(Coordinate.EMPTY, booking.vehicleStatus().getCoordinate());
        assertEquals(-1, booking.vehicleStatus().getEtaSeconds());
        // Listing bookings from time 0 must give an equal Booking, so both read paths build the
        // same model.
        assertEquals(booking, result(clientApi.getBookings(new DateTime(0)).singleOrError()).get(0));

        // Once the server moves the trip on, a fresh read must show a real car position and a
        // positive ETA.
        server.advanceBooking(id);
        booking = result(clientApi.getBooking(TripId.create(id)));
        assertEquals(TripStatus.Underway, booking.status());
        assertNotEquals(Coordinate.EMPTY, booking.vehicleStatus().getCoordinate());
        assertTrue(booking.vehicleStatus().getEtaSeconds() > 0);
    }

    @Test
    public void searchesSplitActiveTripsFromHistory() throws Exception {
        PartialBooking active = result(clientApi.getActiveBookings().singleOrError()).partialBookings.get(0);
        assertEquals(id, active.id().getId());
        assertTrue(active.canCancel());

        // Completing the trip must move it out of the active list and into history, where feedback
        // becomes possible.
        server.setBookingStatus(id, "Completed");
        assertTrue(result(clientApi.getActiveBookings().singleOrError()).partialBookings.isEmpty());
        PartialBooking done = result(clientApi.getHistoryBookings().singleOrError()).partialBookings.get(0);
        assertEquals(TripStatus.Completed, done.status());
        assertTrue(done.canLeaveFeedback());
    }
}
