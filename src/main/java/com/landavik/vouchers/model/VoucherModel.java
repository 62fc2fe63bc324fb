package com.landavik.vouchers.model;

import com.google.gson.annotations.SerializedName;

/**
 * A voucher as the API sends it: its id, value and the date it is valid until.
 */
public class VoucherModel {
    @SerializedName("Id") public String id;

    @SerializedName("Value") public Value value;

    /**
     * Kept as the raw string, not parsed.
     */
    @SerializedName("ValidUntil") public String dateString;

    /**
     * The amount a voucher is worth.
     */
    public static class Value {
        /**
         * Boxed so that a missing amount stays null instead of 0.
         */
        @SerializedName("Amount") public Double amount;

        @SerializedName("Currency") public String currency;
    }
}
