/*
 * Holds the id and price of a trip's sub-product; two instances are equal only when both values
 * match.
 */
package com.landavik.booking.models;

/**
 * The sub-product of a booked trip and its price.
 */
public final class OrderSubProduct {

    private final String id;
    private final double price;

    public OrderSubProduct(String id, double price) {
        this.id = id;
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public double getPrice() {
        return price;
    }

    @Override
    public boolean equals(Object o) {
        // Needs a non-null id, since both equals and hashCode dereference it; the prices must be
        // exactly ==.
        return o instanceof OrderSubProduct && id.equals(((OrderSubProduct) o).id) && price == ((OrderSubProduct) o).price;
    }

    @Override
    public int hashCode() {
        return 31 * id.hashCode() + Double.hashCode(price);
    }
}
