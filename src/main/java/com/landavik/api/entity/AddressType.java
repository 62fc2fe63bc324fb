package com.landavik.api.entity;

/**
 * The kinds of address the API knows, sent as the lower-case name in an address's "Type".
 */
public enum AddressType {
    AREA, ROAD, PLACE, INSTITUTION, GPS, UNKNOWN
}
