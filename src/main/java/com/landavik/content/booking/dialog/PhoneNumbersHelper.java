package com.landavik.content.booking.dialog;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import javax.annotation.Nonnull;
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
     * As the user's country writes it, e.g. "070-123 45 67".
     */
    public static String formatPhoneNumberAsNational(@Nonnull Phonenumber.PhoneNumber phoneNumber) {
        return PhoneNumberUtil.getInstance().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
    }

    /**
     * The digits with the country code and no "+", e.g. "46701234567"; null for no number.
     */
    @Nullable
    public static String formatPhoneNumberAsString(@Nullable Phonenumber.PhoneNumber phoneNumber) {
        if (phoneNumber == null) {
            return null;
        }
        // E.g. country code 46 and national number 701234567 give "46701234567".
        return phoneNumber.getCountryCode() + String.valueOf(phoneNumber.getNationalNumber());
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
            // With no default region, the text must start with "+" and a country code. Anything
            // else fails to parse and gives null.
            return PhoneNumberUtil.getInstance().parse(phoneNumber, null);
        } catch (NumberParseException e) {
            return null;
        }
    }
    /**
     * Reads a number typed without its country code, e.g. "912 34 567" with 47. An empty text gives
     * a number with the country code only (see isEmpty); a text that is not a number keeps the text
     * as its raw input, and is not valid.
     */
    public static Phonenumber.PhoneNumber parsePhoneNumber(@Nullable String phoneNumber, int countryCode) {
        // E.g. countryCode 47 with "  " gives a number holding only 47, which isEmpty counts as
        // empty.
        final Phonenumber.PhoneNumber empty = new Phonenumber.PhoneNumber().setCountryCode(countryCode);
        if (phoneNumber == null || phoneNumber.trim().isEmpty()) {
            return empty;
        }
        final PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            // The region of the calling code decides how a number without "+" is read. A number
            // typed with "+" keeps its own code.
            return util.parse(phoneNumber, util.getRegionCodeForCountryCode(countryCode));
        } catch (NumberParseException e) {
            // The raw input is kept so that isEmpty reports false while isPhoneNumberValid still
            // reports false.
            return empty.setRawInput(phoneNumber);
        }
    }

    public static boolean isPhoneNumberValid(@Nullable Phonenumber.PhoneNumber phoneNumber) {
        // A null number counts as not valid.
        return phoneNumber != null && PhoneNumberUtil.getInstance().isValidNumber(phoneNumber);
    }

    /**
     * True for no number: null, or a country code with nothing typed after it.
     */
    public static boolean isEmpty(@Nullable Phonenumber.PhoneNumber phoneNumber) {
        return phoneNumber == null || (!phoneNumber.hasNationalNumber() && !phoneNumber.hasRawInput());
    }
}
