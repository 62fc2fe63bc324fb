/*
 * Throws a bare NullPointerException on null, else returns the same value, so a check can wrap an
 * expression inline.
 */
package com.landavik.util;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Argument checks.
 */
public final class Preconditions {

    private Preconditions() {
    }

    @Nonnull
    public static <T> T checkNotNull(@Nullable T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
