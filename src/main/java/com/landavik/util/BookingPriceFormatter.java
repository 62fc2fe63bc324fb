/*
 * Turns a price and a currency code into display text, choosing the layout for each supported
 * currency and, for euro, by device language. Codes that are not supported fall back to a
 * two-decimal amount followed by the raw code. The TripPrice overload unwraps a trip price and
 * delegates to the main method.
 */
package com.landavik.util;

import com.landavik.booking.trip.TripPrice;

import java.text.DecimalFormat;
import java.util.Locale;

import timber.log.Timber;

public class BookingPriceFormatter {

    public static String formatPrice(double price, String currencyCode, String currencyBasis, boolean forceCurrencyCode) {
        final SupportedCurrency currency = SupportedCurrency.from(currencyCode);
        // This fallback text is kept when the code is unknown. It has at most two decimals with
        // trailing zeros dropped, in the default locale's number symbols, so 12.5 gives 12.5 and
        // 3.0 gives 3, followed by a space and the code.
        String priceString = String.format("%s %s", new DecimalFormat("#.##").format(price), currencyCode);

        if (currency == null) {
            Timber.e("Non-supported currency code provided: " + currencyCode);
            return priceString;
        }

        final SupportedLanguage language = SupportedLanguage.fromLocale(Locale.getDefault());
        final SupportedCurrency basis = SupportedCurrency.from(currencyBasis);
        switch (currency) {
            case EURO:
                // English puts the sign before the amount with no space; every other language puts
                // it after the amount, separated by a space.
                priceString = String.format(language == SupportedLanguage.English ? "%2$s%1$s" : "%1$s %2$s", new DecimalFormat("#.##").format(price), SupportedCurrency.EURO.getSign());
                break;
            case SWEDISH_KRONA:
                // Krona and krone amounts are rounded to whole units, so 49.5 becomes 50. The sign
                // replaces the code only when the basis is that same currency and the caller did
                // not force the code.
                final boolean useCurrencySign = !forceCurrencyCode && basis == SupportedCurrency.SWEDISH_KRONA;
                priceString = String.format("%s %s", String.valueOf((int) Math.round(price)), useCurrencySign ? SupportedCurrency.SWEDISH_KRONA.getSign() : SupportedCurrency.SWEDISH_KRONA.getCode());
                break;
            case NORWEGIAN_KRONE:
                final boolean useCurrencySignNor = !forceCurrencyCode && basis == SupportedCurrency.NORWEGIAN_KRONE;
                priceString = String.format("%s %s", String.valueOf((int) Math.round(price)), useCurrencySignNor ? SupportedCurrency.NORWEGIAN_KRONE.getSign() : SupportedCurrency.NORWEGIAN_KRONE.getCode());
                break;
            case DANISH_KRONE:
                final boolean useCurrencySignDk = !forceCurrencyCode && basis == SupportedCurrency.DANISH_KRONE;
                priceString = String.format("%s %s", String.valueOf((int) Math.round(price)), useCurrencySignDk ? SupportedCurrency.DANISH_KRONE.getSign() : SupportedCurrency.DANISH_KRONE.getCode());
                break;
            default:
                Timber.e("Non-supported currency code provided: " + currencyCode);
                break;
        }
        return priceString;
    }

    public static String formatPrice(TripPrice tripPrice, String currencyBasis, boolean forceCurrencyCode) {
        return formatPrice(tripPrice.getPrice().doubleValue(), tripPrice.getCurrency(), currencyBasis, forceCurrencyCode);
    }
}
