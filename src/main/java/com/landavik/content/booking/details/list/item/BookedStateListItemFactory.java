/*
 * Booking-details item factory variant that decides the local-time label by comparing time zone
 * offsets, and that shows a rating prompt instead of the status item for completed trips that can
 * still be rated. Instances come only from the static with method because the constructor is
 * private. The inherited add methods are then chained on the returned factory.
 */
package com.landavik.content.booking.details.list.item;

import com.landavik.booking.models.Booking;
import com.landavik.booking.trip.TripStatus;
import com.landavik.util.DateUtil;
import com.landavik.util.Translate;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class BookedStateListItemFactory extends BookingDetailsListItemFactory {

    private BookedStateListItemFactory(BookingCardDetailsListItemViewFactory viewFactory, Booking booking) {
        super(viewFactory, booking);
    }

    public static BookingDetailsListItemFactory with(BookingCardDetailsListItemViewFactory viewFactory, Booking booking) {
        return new BookedStateListItemFactory(viewFactory, booking);
    }

    /**
     * The label is shown when the device's default zone and the zone carried by the DateTime have
     * different offsets at that instant, as decided by DateUtil.haveDifferentTimeZoneOffset.
     */
    @Override
    protected boolean shouldShowLocalTimeLabel(DateTime dateTime) {
        DateTimeZone targetTimeZone = DateTimeZone.getDefault();
        DateTimeZone sourceTimeZone = dateTime.getZone();
        return DateUtil.haveDifferentTimeZoneOffset(dateTime.getMillis(),
                targetTimeZone, sourceTimeZone);
    }

    @Override
    public BookingDetailsListItemFactory addBookingStatus(Translate translate, DetailListItem.OnRatingClickListener ratingClickListener) {
        // Completed bookings that accept feedback get a rating item in place of the regular status
        // item. Every other case falls back to the base status logic, which may add nothing.
        if (booking.status() == TripStatus.Completed && booking.canLeaveFeedback()) {
            listItems.add(new DetailRatingStatusListItem(ratingClickListener));
        } else {
            super.addBookingStatus(translate, ratingClickListener);
        }
        return this;
    }
}
