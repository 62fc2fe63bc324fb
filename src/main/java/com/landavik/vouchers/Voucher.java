/*
 * Holds one voucher's id, amount, currency code and expiry as fields set only in the constructor,
 * with getters and no setters. It is Serializable and has no equals override, so instances compare
 * by identity.
 */
package com.landavik.vouchers;

import java.io.Serializable;

import org.joda.time.DateTime;

public class Voucher implements Serializable {

    public static final long serialVersionUID = 1L;

    private String id;
    private double amount;
    private String currency;
    private DateTime validity;

    public Voucher(String id, double amount, String currency, DateTime validity) {
        this.id = id;
        this.amount = amount;
        this.currency = currency;
        this.validity = validity;
    }

    public String getId() {
        return id;
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public DateTime getValidity() {
        return validity;
    }
}
