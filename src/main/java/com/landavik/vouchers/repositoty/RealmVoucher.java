/*
 * Maps a Voucher to a Realm-stored row and back. Its Joda DateTime validity becomes a
 * java.util.Date, and is restored as a DateTime at the same instant.
 */
package com.landavik.vouchers.repositoty;

import com.landavik.vouchers.Voucher;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import org.joda.time.DateTime;

/**
 * A stored voucher, keyed by its id.
 */
public class RealmVoucher extends RealmObject {

    @PrimaryKey
    public String id;
    public double amount;
    public String currency;
    public Date validity;

    /**
     * No-argument constructor that Realm uses to create instances when it reads rows.
     */
    public RealmVoucher() {
    }

    public RealmVoucher(Voucher voucher) {
        realmSet$id(voucher.getId());
        realmSet$amount(voucher.getAmount());
        realmSet$currency(voucher.getCurrency());
        // A voucher without a validity is stored with a null date rather than failing.
        realmSet$validity(voucher.getValidity() == null ? null : voucher.getValidity().toDate());
    }

    public Voucher toVoucher() {
        // A DateTime rebuilt from the stored Date gets the device's default zone, not the zone the
        // original carried.
        return new Voucher(realmGet$id(), realmGet$amount(), realmGet$currency(),
                realmGet$validity() == null ? null : new DateTime(realmGet$validity()));
    }

    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public double realmGet$amount() {
        return amount;
    }

    public void realmSet$amount(double amount) {
        this.amount = amount;
    }

    public String realmGet$currency() {
        return currency;
    }

    public void realmSet$currency(String currency) {
        this.currency = currency;
    }

    public Date realmGet$validity() {
        return validity;
    }

    public void realmSet$validity(Date validity) {
        this.validity = validity;
    }
}
