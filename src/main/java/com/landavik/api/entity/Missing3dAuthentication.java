package com.landavik.api.entity;

/**
 * Error data of a booking that needs 3-D Secure authentication of its card.
 */
public class Missing3dAuthentication {
}
