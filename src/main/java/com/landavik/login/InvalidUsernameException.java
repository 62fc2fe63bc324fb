package com.landavik.login;

/**
 * The API refused the user's credentials because of the username.
 */
public class InvalidUsernameException extends RuntimeException {
}
