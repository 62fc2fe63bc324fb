package com.landavik.content.base.translate;

import com.landavik.util.LandavikDateTimeFormatter;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * LandavikDateTimeFormatter on Joda-Time.
 */
public class JodaDateTimeFormatter implements LandavikDateTimeFormatter {

    @Override
    public String formatDateTime(Formatter formatter, DateTime dateTime) {
        // Always the US locale, so the output does not change with the device language;
        // user-facing text uses the DefaultLocale methods.
        return DateTimeFormat.forPattern(formatter.getPattern()).withLocale(Locale.US).print(dateTime);
    }

    /**
     * The time of day in the device's language and short style, e.g. "14:30" or "2:30 PM".
     */
    public static String formatTimeDefaultLocale(DateTime dateTime) {
        // The default locale is read on every call, so a language change takes effect on the next
        // call.
        return DateTimeFormat.shortTime().withLocale(Locale.getDefault()).print(dateTime);
    }

    /**
     * The date as the user reads it, in the device's language.
     */
    public static String formatDateDefaultLocale(Formatter formatter, DateTime dateTime) {
        return DateTimeFormat.forPattern(formatter.getPattern()).withLocale(Locale.getDefault()).print(dateTime);
    }
}
