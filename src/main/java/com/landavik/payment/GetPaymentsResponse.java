/*
 * Response of the payments call; Gson leaves the list null when the key is absent.
 */
package com.landavik.payment;

import com.google.gson.annotations.SerializedName;
import com.landavik.api.entity.PaymentType;

import java.util.List;

/**
 * The user's payment methods.
 */
public class GetPaymentsResponse {

    @SerializedName("Payments") public List<PaymentType> payments;
}
