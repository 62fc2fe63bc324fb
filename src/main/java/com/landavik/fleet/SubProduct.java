package com.landavik.fleet;

/**
 * A variant of a product a fleet offers.
 */
public interface SubProduct {

    /**
     * The id a booking names the variant by.
     */
    String getId();
}
