package com.landavik.fleet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The fleets (products) that serve the pickup.
 */
public class Fleets {

    private final List<Product> products;

    private Fleets(List<Product> products) {
        this.products = products;
    }

    public static Fleets create(List<? extends Product> products) {
        // The list is copied, so later changes to the caller's list do not show here. Null gives
        // an empty list that cannot be changed.
        return new Fleets(products == null ? Collections.emptyList() : new ArrayList<>(products));
    }

    /**
     * The held list itself, not a copy.
     */
    public List<Product> getProducts() {
        return products;
    }

    /**
     * Whether the user has sub-products to choose between. GET regiondata names the fleets only,
     * none with sub-products, so there is never such a choice.
     */
    public boolean hasMultipleSubProducts() {
        return false;
    }
}
