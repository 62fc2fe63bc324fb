package com.landavik.payment.exceptions;

/**
 * The payment method needs the user to have an email address.
 */
public class MissingEmailException extends RuntimeException {
}
