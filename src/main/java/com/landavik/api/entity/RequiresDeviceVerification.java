package com.landavik.api.entity;

/**
 * Error data of a booking that needs the device or user to be verified first.
 */
public class RequiresDeviceVerification {
}
