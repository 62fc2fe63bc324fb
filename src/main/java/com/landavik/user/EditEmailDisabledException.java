package com.landavik.user;

/**
 * The user may not set or change the email address.
 */
public class EditEmailDisabledException extends RuntimeException {
}
