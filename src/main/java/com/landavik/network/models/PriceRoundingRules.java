/*
 * Holds the number of rounding decimals for each of six currencies and looks one up by currency
 * code.
 */
package com.landavik.network.models;

public class PriceRoundingRules {

    /**
     * There are no SerializedName annotations, so these upper-case field names double as the JSON
     * keys.
     */
    public Integer SEK;
    public Integer NOK;
    public Integer GBP;
    public Integer EUR;
    public Integer USD;
    public Integer DKK;

    public PriceRoundingRules(Integer sek, Integer nok, Integer gbp, Integer eur, Integer usd, Integer dkk) {
        this.SEK = sek;
        this.NOK = nok;
        this.GBP = gbp;
        this.EUR = eur;
        this.USD = usd;
        this.DKK = dkk;
    }

    /**
     * The code is upper-cased first, so "eur" and "EUR" match alike; with EUR set to 2 both give
     * 2. A null code, a currency not listed (such as "CHF") or an unset entry all give 0.
     */
    public int getRoundingDecimalsForCurrency(String currencyCode) {
        if (currencyCode == null) {
            return 0;
        }
        switch (currencyCode.toUpperCase()) {
            case "SEK":
                return SEK != null ? SEK : 0;
            case "EUR":
                return EUR != null ? EUR : 0;
            case "NOK":
                return NOK != null ? NOK : 0;
            case "GBP":
                return GBP != null ? GBP : 0;
            case "DKK":
                return DKK != null ? DKK : 0;
            case "USD":
                return USD != null ? USD : 0;
            default:
                return 0;
        }
    }
}
