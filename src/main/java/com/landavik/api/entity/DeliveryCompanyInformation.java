package com.landavik.api.entity;

/**
 * The company (and its driver) that carries out a booked trip.
 */
public class DeliveryCompanyInformation {
}
