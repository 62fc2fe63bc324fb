/*
 * Builds the body of a booking search through static factories. Each factory fixes the filter and
 * leaves the cursor and order times null unless it takes them; only the history filter is paired
 * with a cursor and only the all filter with a date range.
 */
package com.landavik.network.booking.model;

import com.google.gson.annotations.SerializedName;

/**
 * A booking search: which bookings (all, active or history), from which page cursor, and
 * optionally between two order times in "ISOStandardNoTimezone" form.
 */
public class SearchPartialBookingRequestBody {

    /**
     * These filter strings go into the request unchanged.
     */
    private static final String ALL = "All";
    private static final String ACTIVE = "Active";
    private static final String HISTORY = "History";

    @SerializedName("Filter") private final String filter;

    @SerializedName("Cursor") private final String cursor;

    @SerializedName("StartOrderUtc") private final String startOrderUtc;

    @SerializedName("EndOrderUtc") private final String endOrderUtc;

    private SearchPartialBookingRequestBody(String filter, String cursor, String startOrderUtc, String endOrderUtc) {
        this.filter = filter;
        this.cursor = cursor;
        this.startOrderUtc = startOrderUtc;
        this.endOrderUtc = endOrderUtc;
    }

    public static SearchPartialBookingRequestBody getAllBookings() {
        return new SearchPartialBookingRequestBody(ALL, null, null, null);
    }

    public static SearchPartialBookingRequestBody getActiveBookings() {
        return new SearchPartialBookingRequestBody(ACTIVE, null, null, null);
    }

    public static SearchPartialBookingRequestBody getHistoryBookings() {
        return new SearchPartialBookingRequestBody(HISTORY, null, null, null);
    }

    /**
     * Pass the cursor from the previous page's SearchPartialBookings to get the next history page;
     * getHistoryBookings asks for the first one.
     */
    public static SearchPartialBookingRequestBody getHistoryBookingsFromCursor(String cursor) {
        return new SearchPartialBookingRequestBody(HISTORY, cursor, null, null);
    }

    /**
     * Both strings are sent unchanged, so the caller must format them in the form the class
     * comment names.
     */
    public static SearchPartialBookingRequestBody getBookingsForGivenDates(String startOrderUtc, String endOrderUtc) {
        return new SearchPartialBookingRequestBody(ALL, null, startOrderUtc, endOrderUtc);
    }
}
