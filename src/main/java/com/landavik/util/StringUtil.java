package com.landavik.util;

import javax.annotation.Nullable;

/**
 * String helpers.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(@Nullable String text) {
        // Whitespace-only text is not empty.
        return text == null || text.isEmpty();
    }

    /**
     * The text, or "" for null.
     */
    public static String emptyIfNull(@Nullable String text) {
        return text == null ? "" : text;
    }
}
