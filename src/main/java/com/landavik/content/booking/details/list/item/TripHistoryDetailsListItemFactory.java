package com.landavik.content.booking.details.list.item;

import com.landavik.booking.models.Booking;

import org.joda.time.DateTime;

/**
 * Factory for past trips in the trip history. The times of a past trip are shown without the
 * local-time label.
 */
public class TripHistoryDetailsListItemFactory extends BookingDetailsListItemFactory {

    /**
     * Private; build it with with().
     */
    private TripHistoryDetailsListItemFactory(BookingCardDetailsListItemViewFactory viewFactory, Booking booking) {
        super(viewFactory, booking);
    }

    public static BookingDetailsListItemFactory with(BookingCardDetailsListItemViewFactory viewFactory, Booking booking) {
        return new TripHistoryDetailsListItemFactory(viewFactory, booking);
    }

    /**
     * Always false, whatever the time or its zone, so past trips never show the local-time label.
     */
    @Override
    protected boolean shouldShowLocalTimeLabel(DateTime dateTime) {
        return false;
    }
}
