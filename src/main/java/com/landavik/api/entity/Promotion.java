package com.landavik.api.entity;

/**
 * A promotion applied to a calculated trip.
 */
public class Promotion {
}
