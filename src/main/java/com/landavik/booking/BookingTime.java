/*
 * Holds a booking time's type together with its moment, both fixed by create and returned
 * unchanged; neither argument is checked, so either may be null.
 */
package com.landavik.booking;

import org.joda.time.DateTime;

/**
 * The time of a booking and what it means.
 */
public final class BookingTime {

    private final BookingTimeType type;
    private final DateTime time;

    private BookingTime(BookingTimeType type, DateTime time) {
        this.type = type;
        this.time = time;
    }

    public static BookingTime create(BookingTimeType type, DateTime time) {
        return new BookingTime(type, time);
    }

    public BookingTimeType getType() {
        return type;
    }

    public DateTime getTime() {
        return time;
    }
}
