package com.landavik.util;

import org.joda.time.DateTime;

/**
 * Formats date-times in the app's fixed formats.
 */
public interface LandavikDateTimeFormatter {

    /**
     * Joda-Time patterns; MMMM and EEEE names come from the locale used when printing.
     */
    enum Formatter {
        /**
         * "2024-05-17T14:30:00": local date and time without a zone, as the API takes them.
         */
        ISOStandardNoTimezone("yyyy-MM-dd'T'HH:mm:ss"),
        /**
         * "17 May 2024": a day without the time, as shown to the user.
         */
        FullDateWithoutTime("d MMMM yyyy"),
        /**
         * "17 May": day and month, for dates in running text.
         */
        CompactDate("d MMMM"),
        /**
         * "Friday 17 May 2024 14:30": a day with the weekday and the time, e.g. a pickup.
         */
        ExtendedFullDate("EEEE d MMMM yyyy HH:mm");

        private final String pattern;

        Formatter(String pattern) {
            this.pattern = pattern;
        }

        public String getPattern() {
            return pattern;
        }
    }

    String formatDateTime(Formatter formatter, DateTime dateTime);
}
