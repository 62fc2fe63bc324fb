package com.landavik.network.models;

/**
 * The terms and conditions the user is asked to accept.
 */
public class GetTermsAndConditionsResponseModel {
}
