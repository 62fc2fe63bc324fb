package com.landavik.api.entity;

/**
 * The fleet attributes offered at a location, as GET attributes answers them.
 */
public class FleetResponse {
}
