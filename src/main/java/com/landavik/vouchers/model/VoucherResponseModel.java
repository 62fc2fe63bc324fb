/*
 * Gson leaves vouchers null when the response has no Vouchers field.
 */
package com.landavik.vouchers.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's vouchers.
 */
public class VoucherResponseModel {
    @SerializedName("Vouchers") public List<VoucherModel> vouchers;
}
