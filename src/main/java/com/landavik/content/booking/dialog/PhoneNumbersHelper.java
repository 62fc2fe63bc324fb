package com.landavik.content.booking.dialog;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import javax.annotation.Nullable;

/**
 * Phone numbers to and from the international form the API uses.
 */
public final class PhoneNumbersHelper {

    private PhoneNumbersHelper() {
    }

    /**
     * E.g. "+46701234567"; null for no number.
     */
    @Nullable
    public static String formatPhoneNumberAsE164(@Nullable Phonenumber.PhoneNumber phoneNumber) {
        if (phoneNumber == null) {
            return null;
        }
        return PhoneNumberUtil.getInstance().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
    }

    /**
     * Reads a number in international form; null when there is none or it cannot be read.
     */
    @Nullable
    public static Phonenumber.PhoneNumber parsePhoneNumber(@Nullable String phoneNumber) {
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            return null;
        }
        try {
            return PhoneNumberUtil.getInstance().parse(phoneNumber, null);
        } catch (NumberParseException e) {
            return null;
        }
    }
}
