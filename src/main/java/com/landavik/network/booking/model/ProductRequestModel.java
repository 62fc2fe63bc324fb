/*
 * Holds the chosen product, sub-product and option ids for a request, set only in the constructor.
 * @Nonnull is not checked at runtime, and the option list is kept and returned as given, so a
 * caller's later changes to it show in the request.
 */
package com.landavik.network.booking.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.annotation.Nonnull;

public class ProductRequestModel {
    @SerializedName("ProductId")
    @Nonnull private String productId;
    @SerializedName("SubProductId")
    @Nonnull private String subProductId;
    @SerializedName("OptionIds")
    @Nonnull private List<String> optionIds;

    public ProductRequestModel(@Nonnull String productId, @Nonnull String subProductId, @Nonnull List<String> optionIds) {
        this.productId = productId;
        this.subProductId = subProductId;
        this.optionIds = optionIds;
    }

    @Nonnull
    public String getProductId() { return this.productId; }

    @Nonnull
    public String getSubProductId() { return this.subProductId; }

    @Nonnull
    public List<String> getOptionIds() { return this.optionIds; }
}
