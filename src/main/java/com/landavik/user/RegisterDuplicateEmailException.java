package com.landavik.user;

/**
 * The email address is already used by another user.
 */
public class RegisterDuplicateEmailException extends RuntimeException {

    public RegisterDuplicateEmailException(String email) {
        // getMessage() returns the duplicate address.
        super(email);
    }
}
