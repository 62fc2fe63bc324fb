/*
 * Holds the id and price of a trip's main product, with equality requiring both values to match.
 */
package com.landavik.booking.models;

/**
 * The main product of a booked trip and its price.
 */
public final class OrderProduct {

    private final String id;
    private final double price;

    public OrderProduct(String id, double price) {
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
        // The id must be non-null, since equals and hashCode call it directly; the prices are
        // compared with ==.
        return o instanceof OrderProduct && id.equals(((OrderProduct) o).id) && price == ((OrderProduct) o).price;
    }

    @Override
    public int hashCode() {
        return 31 * id.hashCode() + Double.hashCode(price);
    }
}
