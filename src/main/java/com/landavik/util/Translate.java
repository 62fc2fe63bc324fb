package com.landavik.util;

import androidx.annotation.StringRes;

/**
 * Turns string resource ids, with their format arguments, into the user's language.
 */
public interface Translate {

    /**
     * The string with this id, formatted with args when there are any.
     */
    String fromId(@StringRes int id, Object... args);

    /**
     * A text that needs no translation, returned as given.
     */
    String fromValue(String value);
}
