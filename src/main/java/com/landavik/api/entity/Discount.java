package com.landavik.api.entity;

/**
 * The user's current discount, as GET discount answers it.
 */
public class Discount {
}
