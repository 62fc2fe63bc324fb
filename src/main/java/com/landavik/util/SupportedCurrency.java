package com.landavik.util;

import javax.annotation.Nullable;

/**
 * The currencies prices are formatted for, with their ISO code and sign.
 */
public enum SupportedCurrency {
    EURO("EUR", "€"),
    /**
     * SEK, NOK and DKK share "kr", so a sign does not tell the currency; the code does.
     */
    SWEDISH_KRONA("SEK", "kr"),
    NORWEGIAN_KRONE("NOK", "kr"),
    DANISH_KRONE("DKK", "kr");

    private final String code;
    private final String sign;

    SupportedCurrency(String code, String sign) {
        this.code = code;
        this.sign = sign;
    }

    public String getCode() {
        return code;
    }

    public String getSign() {
        return sign;
    }

    /**
     * The currency for an ISO code, ignoring case; null for any other code or null.
     */
    @Nullable
    public static SupportedCurrency from(@Nullable String code) {
        for (SupportedCurrency currency : values()) {
            // equalsIgnoreCase(null) is false, so null gives null; "sek" gives SWEDISH_KRONA.
            if (currency.code.equalsIgnoreCase(code)) {
                return currency;
            }
        }
        return null;
    }
}
