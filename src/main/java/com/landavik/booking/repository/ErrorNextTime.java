package com.landavik.booking.repository;

import org.joda.time.DateTime;

/**
 * When the user may book again after a time restriction.
 */
public class ErrorNextTime {

    /**
     * The constructor does not check for null; the value is kept as given.
     */
    private final DateTime nextTime;

    public ErrorNextTime(DateTime nextTime) {
        this.nextTime = nextTime;
    }

    public DateTime getNextTime() {
        return nextTime;
    }
}
