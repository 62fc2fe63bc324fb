package com.landavik.util;

import java.util.Locale;

/**
 * The language the app asks the API to answer in.
 */
public class LocaleHelper {

    /**
     * The device language as a BCP 47 tag, e.g. "sv-SE".
     */
    public String getLocale() {
        // Read on every call, so it follows the device language as it changes.
        return Locale.getDefault().toLanguageTag();
    }
}
