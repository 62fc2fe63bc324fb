package com.landavik.util;

import com.landavik.R;
import com.landavik.resource.StringKey;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.annotation.Nullable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.joda.time.format.DateTimeFormat;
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
        // withOffsetParsed keeps the string's offset as the zone instead of converting to the
        // device's, e.g. "2024-05-17T14:30:00+02:00" stays 14:30 at +02:00.
        return ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(apiDateTime);
    }

    /**
     * Whether the two zones are at different offsets from UTC at the given instant.
     */
    public static boolean haveDifferentTimeZoneOffset(long instant, DateTimeZone zone, DateTimeZone otherZone) {
        // Offsets change with daylight saving time, so zones can match at one instant and differ
        // at another.
        return zone.getOffset(instant) != otherZone.getOffset(instant);
    }

    public static boolean isToday(DateTime dateTime) {
        // Today is judged in the date-time's own zone, not in the device's.
        return dateTime.toLocalDate().equals(DateTime.now(dateTime.getZone()).toLocalDate());
    }

    public static boolean isYesterday(DateTime dateTime) {
        return dateTime.toLocalDate().equals(DateTime.now(dateTime.getZone()).minusDays(1).toLocalDate());
    }

    /**
     * "today" or "yesterday" for those days, otherwise the date in the formatter's pattern.
     */
    public static StringKey formatDefaultRelativeDate(LandavikDateTimeFormatter.Formatter formatter, DateTime dateTime) {
        if (isToday(dateTime)) {
            return StringKey.fromId(R.string.date_today);
        }
        if (isYesterday(dateTime)) {
            return StringKey.fromId(R.string.date_yesterday);
        }
        // Month and weekday names come from the device locale.
        return StringKey.fromValue(DateTimeFormat.forPattern(formatter.getPattern()).withLocale(Locale.getDefault()).print(dateTime));
    }

    /**
     * "Today 14:30" or "Yesterday 14:30" for those days, otherwise the date and time in the
     * formatter's pattern.
     */
    public static StringKey formatDefaultRelativeDateTime(LandavikDateTimeFormatter.Formatter formatter, DateTime dateTime) {
        // The time is always 24-hour HH:mm, whatever the formatter's pattern.
        StringKey time = StringKey.fromValue(DateTimeFormat.forPattern("HH:mm").print(dateTime));
        if (isToday(dateTime)) {
            return StringKey.fromId(R.string.date_today_time_format, time);
        }
        if (isYesterday(dateTime)) {
            return StringKey.fromId(R.string.date_yesterday_time_format, time);
        }
        // Other days use only the formatter's pattern, so the time shows only if the pattern has
        // one.
        return StringKey.fromValue(DateTimeFormat.forPattern(formatter.getPattern()).withLocale(Locale.getDefault()).print(dateTime));
    }

    /**
     * The date in RFC 822 form as HTTP headers use it, e.g. "Fri, 17 May 2024 12:30:00 GMT".
     */
    public static String getRFC822String(Date date) {
        // Locale.US keeps day and month names in English whatever the device language; a new
        // format each call, since SimpleDateFormat is not thread-safe.
        final SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    /**
     * The current time in the device's zone.
     */
    public static DateTime now() {
        return DateTime.now();
    }

    /**
     * The current time in the given zone.
     */
    public static DateTime now(DateTimeZone zone) {
        return DateTime.now(zone);
    }

    /**
     * Whether the duration has passed since the given System.currentTimeMillis() time.
     */
    public static boolean systemTimeDurationHasPassed(long timestampMillis, Duration duration) {
        // Wall-clock time, so changing the device clock moves the result; exactly the duration
        // counts as passed (>=).
        return System.currentTimeMillis() - timestampMillis >= duration.getMillis();
    }

    /**
     * Reads an API date-time as the local time it names, dropping any zone or offset it carries.
     * Null gives null.
     */
    @Nullable
    public static DateTime createFromApiWithoutTimeZone(@Nullable String apiDateTime) {
        if (apiDateTime == null) {
            return null;
        }
        // The trailing "Z" or offset ("+02:00" or "+0200") is cut off, then the time is taken in
        // the device zone, e.g. "2024-05-17T14:30:00Z" gives 14:30 local.
        return ISODateTimeFormat.localDateOptionalTimeParser().parseLocalDateTime(
                apiDateTime.replaceAll("(Z|[+-]\\d{2}:?\\d{2})$", "")).toDateTime();
    }
}
