package com.landavik.content.booking.dialog;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * The country calling codes a phone number can have, and the one of the device's own country.
 */
public class SupportedCountriesUseCase {

    @Inject
    public SupportedCountriesUseCase() {
    }

    /**
     * The calling code of the device's country, e.g. 47 in Norway; 0 when the device names no
     * known country.
     */
    public int getDefaultCountryCode() {
        // E.g. an empty or unknown country gives 0.
        return PhoneNumberUtil.getInstance().getCountryCodeForRegion(Locale.getDefault().getCountry());
    }

    /**
     * Every calling code, in ascending order.
     */
    public List<Integer> getSupportedCountryCodes() {
        // The supported codes come as a set, so they are copied into a list before sorting. After
        // sorting, 1 comes before 46.
        final List<Integer> codes = new ArrayList<>(PhoneNumberUtil.getInstance().getSupportedCallingCodes());
        Collections.sort(codes);
        return codes;
    }
}
