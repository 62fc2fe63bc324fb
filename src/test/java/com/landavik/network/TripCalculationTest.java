/*
 * Checks how ClientApi turns a trip calculation answer into a TripCalculationEvent. calculate
 * builds a query from a pickup, an optional via point and an optional destination, and handled
 * reports which handler method the event invokes and with what argument. A priced trip must reach
 * onResult with a TripCalculation, and each kind of refusal must reach its own handler method.
 */
package com.landavik.network;

import com.landavik.booking.TripCalculation;
import com.landavik.booking.TripCalculationEvent;
import com.landavik.network.booking.model.TripAddressGps;
import com.landavik.network.booking.model.TripCalculationQuery;

import org.junit.Test;

import static org.junit.Assert.*;

public class TripCalculationTest extends ServerTestBase {

    private static final TripAddressGps OSLO_S = new TripAddressGps(59.9110, 10.7528);
    private static final TripAddressGps STORGATA = new TripAddressGps(59.9142, 10.7526);
    private static final TripAddressGps BOGSTADVEIEN = new TripAddressGps(59.9254, 10.7249);

    @Test
    public void pricedTripBecomesACalculation() throws Exception {
        // The query holds only coordinates, so every street name asserted below must come from the
        // server's answer; the via point must come back as its own address.
        Object[] call = calculate(OSLO_S, STORGATA, BOGSTADVEIEN);
        assertEquals("onResult", call[0]);
        TripCalculation calculation = (TripCalculation) call[1];
        assertEquals("Jernbanetorget", calculation.getFromAddress().getStreetName());
        assertEquals("Storgata", calculation.getViaAddress().getStreetName());
        assertEquals("Bogstadveien", calculation.getToAddress().getStreetName());
        assertEquals("NOK", calculation.getBookingPrice().getCurrency());
        assertTrue(calculation.getBookingPrice().getTotalAmount() > 0);
        // The arrival time must come after the pickup time.
        assertTrue(calculation.getArrivalTime().isAfter(calculation.getPickupTime()));
    }

    @Test
    public void refusalsCallTheirOwnHandlerMethod() throws Exception {
        // Each case changes one input: a pickup the test expects no fleet for, a destination it
        // expects to be too far, and no destination at all.
        assertEquals("onNoFleetAvailable", calculate(new TripAddressGps(69.6492, 18.9553), null, OSLO_S)[0]);
        assertEquals("onOrderTooLong", calculate(OSLO_S, null, new TripAddressGps(60.3975, 5.3245))[0]);
        assertEquals("onNoDistance", calculate(OSLO_S, null, null)[0]);
    }

    private Object[] calculate(TripAddressGps from, TripAddressGps via, TripAddressGps to) throws InterruptedException {
        TripCalculationQuery query = new TripCalculationQuery();
        query.from = from;
        query.via = via;
        query.to = to;
        return handled(result(clientApi.getTripCalculation(query)), TripCalculationEvent.Handler.class);
    }
}
