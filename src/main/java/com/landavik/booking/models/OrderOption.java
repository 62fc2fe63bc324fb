/*
 * Pairs an option id with its price; two options are equal only when both the id and the price
 * match.
 */
package com.landavik.booking.models;

/**
 * An option of a booked trip and its price.
 */
public final class OrderOption {

    private final String id;
    private final double price;

    public OrderOption(String id, double price) {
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
        // The prices are compared with ==, and the id must be non-null because equals and hashCode
        // both call methods on it.
        return o instanceof OrderOption && id.equals(((OrderOption) o).id) && price == ((OrderOption) o).price;
    }

    @Override
    public int hashCode() {
        return 31 * id.hashCode() + Double.hashCode(price);
    }
}
