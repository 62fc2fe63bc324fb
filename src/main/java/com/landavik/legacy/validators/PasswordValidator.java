package com.landavik.legacy.validators;

/**
 * Checks a new password: at least {@link #MIN_LENGTH} characters, or, when empty passwords are
 * allowed, no password at all.
 */
public class PasswordValidator {

    public static final int MIN_LENGTH = 6;

    private final boolean allowEmpty;

    public PasswordValidator(boolean allowEmpty) {
        this.allowEmpty = allowEmpty;
    }

    public boolean textIsValid(String text) {
        // Null counts as empty.
        if (text == null || text.isEmpty()) {
            return allowEmpty;
        }
        // Counted in chars, spaces included: "abc de" (6) passes.
        return text.length() >= MIN_LENGTH;
    }
}
