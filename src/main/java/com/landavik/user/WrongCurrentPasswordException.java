package com.landavik.user;

/**
 * A password change whose current password was wrong.
 */
public class WrongCurrentPasswordException extends RuntimeException {
}
