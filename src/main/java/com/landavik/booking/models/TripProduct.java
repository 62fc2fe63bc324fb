/*
 * Groups a trip's product, sub-product and option list into one value that compares by content.
 */
package com.landavik.booking.models;

import java.util.List;
import java.util.Objects;

/**
 * The product, sub-product and options of a trip.
 */
public final class TripProduct {

    private final OrderProduct product;
    private final OrderSubProduct subProduct;
    /**
     * Compared with List.equals, so the same options in a different order make two products
     * unequal.
     */
    private final List<OrderOption> options;

    public TripProduct(OrderProduct product, OrderSubProduct subProduct, List<OrderOption> options) {
        this.product = product;
        this.subProduct = subProduct;
        this.options = options;
    }

    public OrderProduct getProduct() {
        return product;
    }

    public OrderSubProduct getSubProduct() {
        return subProduct;
    }

    public List<OrderOption> getOptions() {
        return options;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TripProduct)) {
            return false;
        }
        final TripProduct that = (TripProduct) o;
        // Calls equals on each part, so all three must be non-null here, while hashCode through
        // Objects.hash would accept nulls.
        return product.equals(that.product) && subProduct.equals(that.subProduct) && options.equals(that.options);
    }

    @Override
    public int hashCode() {
        return Objects.hash(product, subProduct, options);
    }
}
