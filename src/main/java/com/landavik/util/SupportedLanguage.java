package com.landavik.util;

import java.util.Locale;

import javax.annotation.Nullable;

/**
 * The languages the app is written in, by ISO 639 language code.
 */
public enum SupportedLanguage {
    English("en"),
    Swedish("sv"),
    /**
     * "nb" is Norwegian Bokmål.
     */
    Norwegian("nb"),
    Danish("da");

    private final String code;

    SupportedLanguage(String code) {
        this.code = code;
    }

    /**
     * The language of the locale; null when it is not one of these. Norwegian also matches the
     * older "no" code.
     */
    @Nullable
    public static SupportedLanguage fromLocale(Locale locale) {
        // Only the language counts, the region is ignored, e.g. sv-FI gives Swedish.
        String language = locale.getLanguage();
        // "nn" (Nynorsk) is taken as Norwegian too.
        if ("no".equals(language) || "nn".equals(language)) {
            return Norwegian;
        }
        for (SupportedLanguage supportedLanguage : values()) {
            if (supportedLanguage.code.equals(language)) {
                return supportedLanguage;
            }
        }
        return null;
    }
}
