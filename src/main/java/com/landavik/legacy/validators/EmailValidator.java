package com.landavik.legacy.validators;

import android.util.Patterns;

import javax.inject.Inject;

/**
 * Checks that a text is an email address.
 */
public class EmailValidator {

    @Inject
    public EmailValidator() {
    }

    public boolean textIsValid(String text) {
        // Null is invalid. Spaces around the address are ignored.
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
    }
}
