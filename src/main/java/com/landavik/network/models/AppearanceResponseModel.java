package com.landavik.network.models;

/**
 * Brand appearance settings sent in the client config.
 */
public class AppearanceResponseModel {
}
