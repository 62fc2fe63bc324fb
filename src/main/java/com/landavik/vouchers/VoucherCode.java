package com.landavik.vouchers;

import com.google.gson.annotations.SerializedName;

/**
 * Body that adds a voucher by its code.
 */
public class VoucherCode {

    /**
     * Sent as {"Code": ...}; Gson reads the private field directly.
     */
    @SerializedName("Code") private final String code;

    public VoucherCode(String code) {
        this.code = code;
    }
}
