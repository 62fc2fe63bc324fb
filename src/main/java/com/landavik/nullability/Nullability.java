package com.landavik.nullability;

import java.util.function.Supplier;

import javax.annotation.Nullable;

/**
 * Defaults for values that may be missing.
 */
public final class Nullability {

    private Nullability() {
    }

    public static <T> T valueOrDefault(@Nullable T value, T defaultValue) {
        return value != null ? value : defaultValue;
    }

    /**
     * The supplied value, or the default when it is null or cannot be computed.
     */
    public static <T> T valueOrDefault(Supplier<T> supplier, T defaultValue) {
        // A RuntimeException from the supplier yields the default, as a null result does; an Error
        // still propagates.
        try {
            return valueOrDefault(supplier.get(), defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
