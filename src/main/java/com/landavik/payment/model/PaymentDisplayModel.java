package com.landavik.payment.model;

import androidx.annotation.DrawableRes;

import com.landavik.R;
import com.landavik.payment.Payment;
import com.landavik.util.Translate;

import javax.annotation.Nullable;

/**
 * How a payment method is shown and used in a booking.
 */
public class PaymentDisplayModel {

    private static final String PAYPAL = "paypal";

    /**
     * Null stands for no payment method, and every method below handles it.
     */
    @Nullable private final Payment payment;

    /**
     * The payment method's id; -1 when there is none.
     */
    public final int id;

    public PaymentDisplayModel(@Nullable Payment payment) {
        this.payment = payment;
        this.id = payment == null ? -1 : payment.getId();
    }

    /**
     * A Braintree card needs the device data Braintree checks for fraud.
     */
    public boolean requiresAntiFraudData() {
        return payment != null && !payment.isNotBrainTreePayment();
    }

    public Payment toPayment() {
        // No payment becomes a Payment with id -1, which matches this model's id.
        return payment != null ? payment : new Payment();
    }

    /**
     * Cards and accounts the user added through Braintree can be removed and renamed; methods the
     * company set up (invoice and the like) can't.
     */
    public boolean isDeletable() {
        return payment != null && payment.isBrainTreePayment();
    }

    public boolean isNameEditable() {
        return isDeletable();
    }

    public boolean isExpired() {
        return payment != null && payment.isExpired();
    }

    private boolean isPayPal() {
        // PayPal is recognised by brand or by type, ignoring case. A Braintree PayPal account
        // therefore does not count as a credit card.
        return payment != null && (PAYPAL.equalsIgnoreCase(payment.getBrand()) || PAYPAL.equalsIgnoreCase(payment.getType()));
    }

    /**
     * A Braintree payment that is not a PayPal account.
     */
    public boolean isCreditCard() {
        return payment != null && payment.isBrainTreePayment() && !isPayPal();
    }

    @DrawableRes
    public int getImageResource() {
        // PayPal is checked first so that it gets its own icon whether or not it is Braintree;
        // otherwise it would fall through to the invoice icon.
        if (isPayPal()) {
            return R.drawable.ic_payment_paypal;
        }
        return isCreditCard() ? R.drawable.ic_payment_card : R.drawable.ic_payment_invoice;
    }

    /**
     * The name the user gave it, else what kind of payment it is.
     */
    public String getTitle(Translate translate) {
        if (payment == null) {
            return translate.fromId(R.string.payment_none);
        }
        String label = payment.getLabel();
        // An empty label counts as no label and falls back to the kind of payment.
        if (label != null && !label.isEmpty()) {
            return label;
        }
        if (isPayPal()) {
            return translate.fromId(R.string.payment_paypal);
        }
        return translate.fromId(isCreditCard() ? R.string.payment_credit_card : R.string.payment_invoice);
    }

    /**
     * The card's brand when it has one, expired cards marked; empty otherwise.
     */
    public String getSubTitle(Translate translate) {
        if (payment == null) {
            return "";
        }
        // An expired payment shows this instead of its brand.
        if (isExpired()) {
            return translate.fromId(R.string.payment_expired);
        }
        String brand = payment.getBrand();
        return isCreditCard() && brand != null ? translate.fromValue(brand) : "";
    }
}
