/*
 * Builds confirmation-card price rows through ConfirmBookingListItemFactory from an order whose
 * trip calculation carries a given NOK total, then checks the shown price and struck-through
 * initial price with and without a voucher. A second part calls BookingPriceFormatter directly
 * across currencies and default locales. The default locale is a shared JVM setting, so it is
 * saved at construction and put back after each test.
 */
package com.landavik.booking;

import com.landavik.booking.form.BookingOrderBuilder;
import com.landavik.content.booking.details.list.item.ConfirmBookingListItemFactory;
import com.landavik.content.booking.details.list.item.DetailListItem;
import com.landavik.content.booking.details.list.item.DetailPriceListItem;
import com.landavik.payment.PaymentsProvider;
import com.landavik.user.ClientConfigEntity;
import com.landavik.util.BookingPriceFormatter;
import com.landavik.vouchers.Voucher;

import org.junit.After;
import org.junit.Test;

import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The confirmation card's price row (a voucher taken off, never below 0) and BookingPriceFormatter per currency. */
public class PriceRulesTest {

    /**
     * Captured when each test instance is created, before any test can change the default.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        // Without this, the Swedish locale set at the end of formatterPerCurrency would leak into
        // later tests.
        Locale.setDefault(locale);
    }

    /** The card's rows for an order priced by the trip calculation at this total (NOK), with this voucher. */
    private static List<DetailListItem> rows(Double total, Voucher voucher) {
        // A null total leaves the order without a trip calculation, which is the case
        // noPriceRowBeforeTheTripIsCalculated relies on.
        BookingOrderBuilder order = new BookingOrderBuilder().setTripCalculation(total == null ? null
                : ImmutableTripCalculation.builder().setBookingPrice(new MutableBookingPrice(total, total, total, 0d, 25d, 0d, 0d, "NOK")).build());
        ClientConfigEntity config = new ClientConfigEntity();
        // NOK is set as the default currency so that NOK totals are expected as "kr" rather than
        // "NOK".
        config.setDefaultCurrency("NOK");
        config.setFixedPriceEnabled(true);
        return ConfirmBookingListItemFactory.with(null, order).addPrice(new PaymentsProvider(), voucher, null, null, config).create();
    }

    private static DetailPriceListItem priceRow(Double total, Voucher voucher) {
        List<DetailListItem> rows = rows(total, voucher);
        // Asserts that a priced order yields exactly one row before casting it to the price row
        // type.
        assertEquals(1, rows.size());
        return (DetailPriceListItem) rows.get(0);
    }

    @Test
    public void withoutVoucherThePriceStandsAlone() {
        DetailPriceListItem row = priceRow(126d, null);
        assertEquals("126 kr", row.getPrice());
        assertNull(row.getInitialPrice());
    }

    @Test
    public void aVoucherIsTakenOffAndTheOldPriceStruckThrough() {
        DetailPriceListItem row = priceRow(126d, new Voucher("v-1", 50, "NOK", null));
        // 126 minus the 50 voucher gives 76, and the undiscounted 126 moves to the initial price.
        assertEquals("76 kr", row.getPrice());
        assertEquals("126 kr", row.getInitialPrice());
    }

    @Test
    public void aVoucherAboveThePriceGivesZero() {
        DetailPriceListItem row = priceRow(80d, new Voucher("v-1", 100, "NOK", null));
        // 80 minus 100 would be -20; the row is expected to clamp it to 0.
        assertEquals("0 kr", row.getPrice());
        assertEquals("80 kr", row.getInitialPrice());
    }

    @Test
    public void noPriceRowBeforeTheTripIsCalculated() {
        assertTrue(rows(null, null).isEmpty());
    }

    @Test
    public void formatterPerCurrency() {
        Locale.setDefault(Locale.ENGLISH);
        assertEquals("€12.5", BookingPriceFormatter.formatPrice(12.5, "EUR", "NOK", false));
        // Expected as 100 from 99.6, with "kr" when the currency equals the default currency and
        // the code "SEK" in the next line when it does not.
        assertEquals("100 kr", BookingPriceFormatter.formatPrice(99.6, "SEK", "SEK", false));
        assertEquals("100 SEK", BookingPriceFormatter.formatPrice(99.6, "SEK", "NOK", false));
        // The final true argument is expected to show the "NOK" code even though the currency
        // matches the default.
        assertEquals("126 NOK", BookingPriceFormatter.formatPrice(126, "NOK", "NOK", true));
        assertEquals("50 kr", BookingPriceFormatter.formatPrice(49.5, "DKK", "DKK", false));
        assertEquals("12.5 USD", BookingPriceFormatter.formatPrice(12.5, "USD", "NOK", false));
        Locale.setDefault(new Locale("sv"));
        // Under the Swedish locale the same EUR amount is expected with a decimal comma and the
        // symbol after it.
        assertEquals("12,5 €", BookingPriceFormatter.formatPrice(12.5, "EUR", "SEK", false));
    }
}
