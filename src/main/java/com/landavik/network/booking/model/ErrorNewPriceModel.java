package com.landavik.network.booking.model;

import com.google.gson.annotations.SerializedName;

/**
 * Error data of a booking whose price has changed: the new price, with the same keys as TripModel.
 */
public class ErrorNewPriceModel {
    /**
     * Boxed Doubles: any key missing from the error data stays null rather than 0.
     */
    @SerializedName("BaseAmount") public Double baseAmount;

    @SerializedName("BaseExcludingProduct") public Double baseExcludingProduct;

    @SerializedName("TotalAmount") public Double totalAmount;

    @SerializedName("VatAmount") public Double vatAmount;

    @SerializedName("VatPercentage") public Double vatPercentage;

    @SerializedName("DiscountAmount") public Double discountAmount;

    @SerializedName("FeeAmount") public Double feeAmount;

    /**
     * The currency the amounts above are in.
     */
    @SerializedName("Currency") public String currency;
}
