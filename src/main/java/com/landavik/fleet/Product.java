package com.landavik.fleet;

/**
 * A product a fleet offers.
 */
public interface Product {

    /**
     * The id a booking names the product by.
     */
    String getId();
}
