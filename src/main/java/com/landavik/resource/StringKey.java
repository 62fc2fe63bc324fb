package com.landavik.resource;

import androidx.annotation.StringRes;

import com.landavik.util.Translate;

import java.io.Serializable;

/**
 * A text to show, kept until a Translate turns it into a string: either a string resource with
 * keys for its format arguments, or a value that is shown as it is. Serializable, so it can be
 * put in fragment arguments.
 */
public final class StringKey implements Serializable {

    /**
     * Pinned so that keys saved in arguments still deserialize after compatible changes to this
     * class.
     */
    private static final long serialVersionUID = 1L;

    @StringRes
    private final int id;
    private final String value;
    private final StringKey[] args;

    private StringKey(@StringRes int id, String value, StringKey[] args) {
        this.id = id;
        this.value = value;
        this.args = args;
    }

    public static StringKey fromId(@StringRes int id, StringKey... args) {
        return new StringKey(id, null, args);
    }

    public static StringKey fromValue(String value) {
        return new StringKey(0, value, new StringKey[0]);
    }

    /**
     * Resolves the arguments first, so a key can be nested in another key's arguments.
     */
    public String toString(Translate translate) {
        // 0 is not a valid resource id, so it marks a key made by fromValue.
        if (id == 0) {
            return translate.fromValue(value);
        }
        // The arguments are turned into strings before formatting. For example, fromId(a,
        // fromValue("5")) formats resource a with "5".
        Object[] resolvedArgs = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            resolvedArgs[i] = args[i].toString(translate);
        }
        return translate.fromId(id, resolvedArgs);
    }
}
