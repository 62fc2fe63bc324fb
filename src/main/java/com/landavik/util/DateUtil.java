package com.landavik.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.annotation.Nullable;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Date conversions for the API.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /**
     * Reads an API date-time (ISO 8601, with or without zone; without one it is local time).
     * Null gives null.
     */
    @Nullable
    public static DateTime createFromApi(@Nullable String apiDateTime) {
        if (apiDateTime == null) {
            return null;
        }
        return ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(apiDateTime);
    }

    /**
     * The date in RFC 822 form as HTTP headers use it, e.g. "Fri, 17 May 2024 12:30:00 GMT".
     */
    public static String getRFC822String(Date date) {
        final SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }
}
