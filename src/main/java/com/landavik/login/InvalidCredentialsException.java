package com.landavik.login;

/**
 * The API refused the user's credentials.
 */
public class InvalidCredentialsException extends RuntimeException {
}
