package com.landavik.vouchers;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landavik.AppDriver;
import com.landavik.TestSupport;
import com.landavik.booking.BookingFlowActivity;
import com.landavik.stubserver.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Vouchers and discount codes, from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VouchersTest {

    private BackendServer server;
    private AppDriver app;

    @Before
    public void start() throws Exception {
        // Nothing is launched here, so tests can seed the server, for example with addVoucher,
        // before the app starts.
        server = BackendServer.start();
        TestSupport.pointAppAt(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    private void openMenu(String email) throws Exception {
        login(email);
        app.tap("top_left_map_button");
    }

    private void login(String email) throws Exception {
        app = AppDriver.launch();
        app.tap("start_initial_login");
        app.tap("start_login_email_area");
        app.type("start_email_login_email_text", email);
        app.type("start_email_login_password_text", "demo1234");
        app.tap("start_email_login_button");
        // Every login must land on booking, so a failure here points at login and not at the
        // voucher step.
        assertEquals(BookingFlowActivity.class, app.activity().getClass());
    }

    /** Logs in at a position in Oslo, books now to Stranden 1 and opens the voucher list from the confirmation card. */
    private void openVoucherList(String email) throws Exception {
        // Set before login, which is what launches the app.
        AppDriver.setPosition(59.9139, 10.7522);
        login(email);
        app.tap("pin_tooltip");
        // Tapping the pin asks for location, and the request is answered yes.
        app.answerPermissionRequest(true);
        app.bookNowTo("Stranden", "Stranden 1, Oslo");
        app.tap("Voucher");
        assertNotNull(app.find("vouchers_list_view"));
    }

    private void addVoucherCode(String code) throws Exception {
        app.type("dialog_add_voucher_code_text", code);
        app.tap("Add");
    }

    private void activateCampaignCode(String code) throws Exception {
        app.type("campaign_code_text", code);
        app.tap("Activate");
    }

    /** A code typed on the payments screen is added (POST vouchers), said so, and listed. */
    @Test
    public void voucherCodeIsAddedFromThePaymentsScreen() throws Exception {
        openMenu("demo@landavik.no");
        app.tap("Payment");
        app.tap("Add voucher code");
        // Padded, lower-case input must still add the voucher shown as 50 NOK.
        addVoucherCode(" ride50 ");

        assertEquals("The voucher was added", ShadowToast.getTextOfLatestToast());
        assertFalse(app.shows("dialog_add_voucher_code_text"));
        assertTrue(app.shows("50 NOK"));
    }

    /** An empty voucher code is asked for, an unknown one is not valid; the dialog stays and nothing is added. */
    @Test
    public void emptyAndUnknownVoucherCodesAreRefused() throws Exception {
        openMenu("demo@landavik.no");
        app.tap("Payment");
        app.tap("Add voucher code");
        // A blank code counts as empty and gets Required; the unknown code NOPE follows in the
        // same dialog.
        addVoucherCode("  ");
        assertTrue(app.shows("Required"));
        addVoucherCode("NOPE");

        assertTrue(app.shows("This code is not valid"));
        assertTrue(app.find("dialog_add_voucher_code_layout").isEnabled());
        app.back();
        // After leaving the dialog no NOK amount is shown, so neither code was added.
        assertFalse(app.shows("NOK"));
    }

    /** A new install opened from a voucher link: after sign-up the booking screen adds the code and suggests it; used, it is on the trip. */
    @Test
    public void voucherLinkOnANewInstallIsSuggestedAfterSignUp() throws Exception {
        AppDriver.setPosition(59.9139, 10.7522);
        app = AppDriver.launch();
        // The link arrives as a relaunch of the app that is already running.
        app.launchAgain(Map.of("INTENT_EXTRA_VOUCHER_CODE", "WELCOME100"));
        app.fillSignUp("vera@example.com");
        app.tap("start_register_user_terms_checkbox");
        app.tap("start_register_user_next_button");
        app.tap("Skip");
        app.tap("Skip");
        app.tap("Skip");
        app.tap("start_pickup_tutorial_done_button");

        assertTrue(app.screen(), app.shows("You have a voucher worth 100 NOK"));
        assertTrue(server.voucherCodes("vera@example.com").contains("WELCOME100"));
        app.tap("Use voucher");
        app.tap("pin_tooltip");
        app.answerPermissionRequest(true);
        app.bookNowTo("Stranden", "Stranden 1, Oslo");
        // Same trip as the tests below: 126 − 100 = 26 kr, as 126 − 50 = 76 kr there.
        assertTrue(app.shows("100 kr") && app.shows("26 kr"));
    }

    /** Without a discount (GET discount answers none) a campaign code is asked for; an activated one (PUT discount) is shown. */
    @Test
    public void campaignCodeActivatesADiscount() throws Exception {
        openMenu("demo@landavik.no");
        app.tap("menu_profile");
        app.tap("Taxi card and discount");
        activateCampaignCode("summer20");

        // The code is typed in lower case and shown in upper case.
        assertTrue(app.shows("SUMMER20: 20% off every trip"));
        app.tap("OK");
        app.tap("menu_profile");
        app.tap("Taxi card and discount");
        // Reopening the screen must still show the discount, now read back from the server.
        assertTrue(app.shows("SUMMER20: 20% off every trip"));
    }

    /** An empty, an unknown (invalid campaign) and, for a non-student, the STUDENT campaign code (not eligible) each have their message. */
    @Test
    public void refusedCampaignCodesSayWhy() throws Exception {
        openMenu("demo@landavik.no");
        app.tap("menu_profile");
        app.tap("Taxi card and discount");
        activateCampaignCode("");
        assertTrue(app.shows("Enter a code"));
        activateCampaignCode("NOPE");
        assertTrue(app.shows("This code is not valid"));
        activateCampaignCode("STUDENT");

        assertTrue(app.shows("This code can't be used with your account"));
        // After three refusals the field must still take input.
        assertTrue(app.find("campaign_code_text").isEnabled());
    }

    /** The list shows each voucher's whole amount (49.9 NOK is 50 NOK, 12.5 EUR is €12.5); a NOK one chosen lowers the trip's price. */
    @Test
    public void voucherChosenOnTheConfirmationCardLowersThePrice() throws Exception {
        openVoucherList("wallet@landavik.no");
        assertTrue(app.shows("50 NOK"));
        assertTrue(app.shows("€12.5"));
        app.tap("50 NOK");

        assertTrue(app.shows("booking_confirm_booktrip_button"));
        assertTrue(app.shows("50 kr"));
        // The 50 kr voucher lowers the 126 kr trip to 76 kr.
        assertTrue(app.shows("76 kr"));
    }

    /** A voucher worth more than the trip is chosen only when the user accepts. */
    @Test
    public void voucherWorthMoreThanTheTripAsksFirst() throws Exception {
        // Seeded before openVoucherList launches the app, so the list includes it.
        server.addVoucher("wallet@landavik.no", 200, "NOK");
        openVoucherList("wallet@landavik.no");
        app.tap("200 NOK");
        // 200 kr is more than the 126 kr trip, so the user is asked before the voucher is chosen.
        assertTrue(app.shows("The voucher is worth more than the trip; what is left is not paid back"));
        app.tap("Use it anyway");

        assertTrue(app.screen(), app.shows("booking_confirm_booktrip_button"));
        assertTrue(app.shows("200 kr"));
    }

    /** A voucher in another currency is greyed and can't be chosen; a row reused for a NOK voucher loses the grey. */
    @Test
    public void voucherInAnotherCurrencyIsGreyedAndCanNotBeChosen() throws Exception {
        openVoucherList("wallet@landavik.no");
        app.tap("€12.5");
        assertTrue(app.shows("Can't be used for this trip (other currency)"));
        // A greyed voucher does not lead back to the confirmation card.
        assertFalse(app.shows("booking_confirm_booktrip_button"));

        RecyclerView list = (RecyclerView) app.find("vouchers_list_view");
        // Rebinds the holder of the EUR row at position 1 with the NOK voucher at 0; a reused row
        // must lose the grey label and take clicks again.
        RecyclerView.ViewHolder euroRow = list.findViewHolderForAdapterPosition(1);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        adapter.onBindViewHolder(euroRow, 0);
        assertEquals("50 NOK", ((TextView) euroRow.itemView.findViewById(com.landavik.R.id.voucher_price)).getText().toString());
        assertEquals(View.GONE, euroRow.itemView.findViewById(com.landavik.R.id.incompatible).getVisibility());
        assertTrue(euroRow.itemView.hasOnClickListeners());
    }

    /** A code in another currency added to an empty list is not chosen by itself. */
    @Test
    public void codeInAnotherCurrencyAddedToAnEmptyListIsNotChosen() throws Exception {
        openVoucherList("demo@landavik.no");
        app.tap("Add voucher code");
        // Added to an empty list but in another currency, so it is listed greyed and not chosen,
        // and no card prompt follows.
        addVoucherCode("EURO10");

        assertEquals("The voucher was added", ShadowToast.getTextOfLatestToast());
        assertTrue(app.shows("€10"));
        assertTrue(app.shows("Can't be used for this trip (other currency)"));
        assertFalse(app.shows("Add payment method"));
    }

    /** With no card: a code added to an empty list is chosen, and as the user pays in the car the voucher asks for a card. */
    @Test
    public void voucherWithoutACardAsksToAddOne() throws Exception {
        openVoucherList("demo@landavik.no");
        app.tap("Add voucher code");
        // An empty list and a NOK code, so the voucher is chosen at once; this account has no
        // card, so a card is asked for.
        addVoucherCode("RIDE50");
        assertTrue(app.screen(), app.shows("Vouchers need a card paid in the app"));
        app.tap("Add payment method");

        // The card screen has finished and the chosen voucher is back on the card.
        assertEquals(com.landavik.payment.braintree.BraintreeActivity.class, app.lastFinished().getClass());
        assertTrue(app.shows("50 kr"));
    }

    /** With the invoice chosen, the voucher offers the one card that takes it, and paying with it chooses both. */
    @Test
    public void voucherOffersTheCardThatTakesIt() throws Exception {
        server.addPaymentMethod("demo@landavik.no", "braintree", "creditcard", "Visa", false, false);
        server.addPaymentMethod("demo@landavik.no", "invoice", "invoice", null, true, false);
        server.addVoucher("demo@landavik.no", 30, "NOK");
        openVoucherList("demo@landavik.no");
        app.tap("30 NOK");
        app.tap("Pay with Card Visa");

        assertTrue(app.shows("booking_confirm_booktrip_button"));
        assertTrue(app.shows("Card"));
        assertTrue(app.shows("30 kr"));
    }

    /** Expired cards don't count; two cards get a button each, three or more the list of payment methods. */
    @Test
    public void voucherPaymentChoicesFollowTheValidCards() throws Exception {
        server.addPaymentMethod("wallet@landavik.no", "invoice", "invoice", null, true, false);
        // No Amex button appears below, so this card is left out of the count.
        server.addPaymentMethod("wallet@landavik.no", "braintree", "creditcard", "Amex", false, true);
        openVoucherList("wallet@landavik.no");
        app.tap("50 NOK");
        // Two valid cards, so each gets its own button and the list is not offered.
        assertTrue(app.shows("Pay with Work Visa") && app.shows("Pay with PayPal"));
        assertFalse(app.shows("Choose from my payment methods"));
        app.tap("Not now");

        // A third valid card switches the prompt to the list of payment methods.
        server.addPaymentMethod("wallet@landavik.no", "braintree", "creditcard", "Mastercard", false, false);
        app.tap("50 NOK");
        assertFalse(app.shows("Pay with PayPal"));
        app.tap("Choose from my payment methods");
        assertTrue(app.shows("50 kr"));
    }
}
