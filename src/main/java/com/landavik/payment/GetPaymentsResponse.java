package com.landavik.payment;

/**
 * The user's payment methods.
 */
public class GetPaymentsResponse {
}
