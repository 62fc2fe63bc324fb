package com.landavik.payment;

import android.app.Activity;
import android.widget.CompoundButton;

import com.braintreepayments.api.BraintreeException;
import com.braintreepayments.api.CardNonce;
import com.braintreepayments.api.DropInActivity;
import com.braintreepayments.api.DropInResult;
import com.braintreepayments.api.PayPalAccountNonce;
import com.braintreepayments.api.ThreeDSecureClient;
import com.braintreepayments.api.ThreeDSecureResult;
import com.google.gson.JsonObject;
import com.landavik.AppDriver;
import com.landavik.TestSupport;
import com.landavik.booking.BookingFlowActivity;
import com.landavik.payment.braintree.BraintreeActivity;
import com.landavik.payment.braintree.BraintreeActivity.ResultStatus;
import com.landavik.stubserver.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Payment methods: the menu's list and edit dialog, adding one through the drop-in, 3-D Secure, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentMethodsTest {

    /**
     * This account starts with three methods: a Visa card named Work that is the default, PayPal,
     * and a company invoice.
     */
    private static final String WALLET = "wallet@landavik.no";

    private BackendServer server;
    private AppDriver app;

    @Before
    public void start() throws Exception {
        server = BackendServer.start();
        TestSupport.pointAppAt(server);
    }

    /**
     * The next results of DropInActivity and ThreeDSecureClient are static. They are cleared here
     * so one test's answer can't reach the next.
     */
    @After
    public void stop() {
        server.stop();
        DropInActivity.setNextResult(null);
        ThreeDSecureClient.setNextResult(null, null);
    }

    /**
     * Signs in through the start screens, as a user would, and must end on the booking flow.
     */
    private void login(String email) throws Exception {
        app = AppDriver.launch();
        app.tap("start_initial_login");
        app.tap("start_login_email_area");
        app.type("start_email_login_email_text", email);
        app.type("start_email_login_password_text", "demo1234");
        app.tap("start_email_login_button");
        assertEquals(BookingFlowActivity.class, app.activity().getClass());
    }

    private void openPayments(String email) throws Exception {
        login(email);
        app.tap("top_left_map_button");
        app.tap("Payment");
    }

    /**
     * The first method of that type in the server's stored list, or null when there is none.
     */
    private JsonObject method(String email, String type) {
        return server.paymentMethods(email).stream().filter(m -> type.equals(m.get("Type").getAsString())).findFirst().orElse(null);
    }

    private boolean switchOn() {
        return ((CompoundButton) app.find("edit_payment_default_switch")).isChecked();
    }

    /** What BraintreeActivity handed back: the status, and for 3-D Secure the verified card's nonce. */
    private BraintreeActivity.ThreeDSecureResultContract.Output braintreeResult() {
        Activity braintree = app.lastFinished();
        assertEquals(BraintreeActivity.class, braintree.getClass());
        // The result code and intent are parsed with the contract the app itself uses for
        // BraintreeActivity.
        return new BraintreeActivity.ThreeDSecureResultContract().parseResult(shadowOf(braintree).getResultCode(), shadowOf(braintree).getResultIntent());
    }

    /** The menu lists the account's payment methods; a card deleted from its dialog leaves the list and the server. */
    @Test
    public void paymentsScreenListsTheMethodsAndDeletesOne() throws Exception {
        openPayments(WALLET);
        assertTrue(app.shows("Work") && app.shows("Visa") && app.shows("PayPal") && app.shows("Invoice"));

        app.tap("PayPal");
        app.tap("Delete");

        assertFalse(app.shows("PayPal"));
        assertNull(method(WALLET, "paypal"));
        // Deleting PayPal takes the server from 3 methods to 2.
        assertEquals(2, server.paymentMethods(WALLET).size());
    }

    /** Closing the dialog saves a new name and a new default, which the other methods lose. */
    @Test
    public void editDialogRenamesAndMovesTheDefault() throws Exception {
        openPayments(WALLET);
        app.tap("Work");
        assertTrue(switchOn());
        app.type("edit_payment_name_text", "Travel");
        // Going back closes the dialog, and that is when the edits are saved.
        app.back();
        app.tap("PayPal");
        assertFalse(switchOn());
        app.tap("edit_payment_default_switch");
        app.back();

        assertEquals("Travel", method(WALLET, "creditcard").get("Description").getAsString());
        // Only one method is default: making PayPal default turned it off on the card.
        assertFalse(method(WALLET, "creditcard").get("IsDefault").getAsBoolean());
        assertTrue(method(WALLET, "paypal").get("IsDefault").getAsBoolean());
        app.tap("Travel");
        assertFalse(switchOn());
    }

    /** A cleared name goes out as none (null), the card falls back to its kind's title. */
    @Test
    public void clearedNameIsSentAsNone() throws Exception {
        openPayments(WALLET);
        app.tap("Work");
        app.type("edit_payment_name_text", "");
        app.back();

        // A Description that is missing or JSON null both count as no name.
        assertFalse(method(WALLET, "creditcard").has("Description") && !method(WALLET, "creditcard").get("Description").isJsonNull());
        assertTrue(app.shows("Card"));
        assertFalse(app.shows("Work"));
    }

    /** A method the company set up (invoice) can be neither renamed nor deleted. */
    @Test
    public void companyInvoiceCanNotBeRenamedOrDeleted() throws Exception {
        openPayments(WALLET);
        app.tap("Invoice");

        // A company invoice offers only the default switch.
        assertTrue(app.shows("edit_payment_default_switch"));
        assertFalse(app.shows("Delete"));
        assertFalse(app.shows("edit_payment_name_text"));

        // Rotating recreates the activity while the dialog is open.
        app.rotate();
        assertTrue("the list outlives a turn of the device with the dialog open", app.shows("PayPal"));
    }

    /** A card paying for a trip not finished yet is kept (the server answers hasactiveorders) and the user told why. */
    @Test
    public void cardPayingForAnActiveTripIsKept() throws Exception {
        AppDriver.setPosition(59.9139, 10.7522);
        login(WALLET);
        app.tap("pin_tooltip");
        app.answerPermissionRequest(true);
        app.bookNowTo("Stranden", "Stranden 1, Oslo");
        app.tap("booking_confirm_booktrip_button");
        app.tap("top_left_map_button");
        app.tap("top_left_map_button");
        app.tap("Payment");
        app.tap("Work");
        app.find("Delete").performClick();

        // The server refuses with hasactiveorders. The card stays on screen, and the server still
        // holds all 3 methods.
        assertTrue(app.showsSoon("This card pays for a trip that is not finished yet, so it can't be removed now"));
        assertTrue(app.shows("Work"));
        assertEquals(3, server.paymentMethods(WALLET).size());
    }

    /** A card from the drop-in is registered with the server (POST paymentmethod), shown, and made the first default. */
    @Test
    public void cardFromTheDropInIsAdded() throws Exception {
        openPayments("demo@landavik.no");
        // The result is set before the tap, so the drop-in returns it as soon as it opens.
        DropInActivity.setNextResult(new DropInResult(new CardNonce("fake-valid-visa-nonce"), "device-data"));
        app.tap("Add payment method");

        assertEquals(ResultStatus.SUCCESS, braintreeResult().getStatus());
        assertTrue(app.shows("Card") && app.shows("Visa"));
        assertTrue(method("demo@landavik.no", "creditcard").get("IsDefault").getAsBoolean());
    }

    /** The drop-in's other answers: PayPal is added as PayPal; cancelled, no nonce and no device data add nothing. */
    @Test
    public void dropInAnswersEachTakeTheirBranch() throws Exception {
        openPayments("demo@landavik.no");
        // With no next result set, the drop-in ends cancelled.
        app.tap("Add payment method");
        assertEquals(ResultStatus.CANCELLED, braintreeResult().getStatus());
        // No nonce counts as cancelled, and empty device data as an error. None of the three reach
        // the server.
        DropInActivity.setNextResult(new DropInResult(null, "device-data"));
        app.tap("Add payment method");
        assertEquals(ResultStatus.CANCELLED, braintreeResult().getStatus());
        DropInActivity.setNextResult(new DropInResult(new CardNonce("fake-valid-visa-nonce"), ""));
        app.tap("Add payment method");
        assertEquals(ResultStatus.ERROR, braintreeResult().getStatus());
        assertTrue(server.paymentMethods("demo@landavik.no").isEmpty());

        // A PayPal nonce is stored with the brand "PayPal".
        DropInActivity.setNextResult(new DropInResult(new PayPalAccountNonce("fake-paypal-one-time-nonce"), "device-data"));
        app.tap("Add payment method");
        assertEquals(ResultStatus.SUCCESS, braintreeResult().getStatus());
        assertTrue(app.shows("PayPal"));
        assertEquals("PayPal", method("demo@landavik.no", "paypal").get("Brand").getAsString());
    }

    /** Booking with a card whose bank asks for 3-D Secure opens the check; cancelled leaves the card to book again, a passed check books with its nonce. */
    @Test
    public void bookingWithACardThatNeedsThreeDSecureIsChecked() throws Exception {
        server.requireThreeDSecure(WALLET);
        AppDriver.setPosition(59.9139, 10.7522);
        login(WALLET);
        app.tap("pin_tooltip");
        app.answerPermissionRequest(true);
        app.bookNowTo("Stranden", "Stranden 1, Oslo");
        // Called once before the tap, so the check below looks at what the booking tap opened.
        app.passedThrough();
        app.tap("booking_confirm_booktrip_button");
        assertTrue(app.passedThrough().contains("BraintreeActivity"));
        // With no 3-D Secure result set, the check is cancelled. Nothing is booked, and the book
        // button works again.
        assertEquals(ResultStatus.CANCELLED, braintreeResult().getStatus());
        assertTrue(server.bookingIds().isEmpty());
        assertTrue(app.find("booking_confirm_booktrip_button").isEnabled());

        // A passed check with a verified nonce books exactly one trip.
        ThreeDSecureClient.setNextResult(new ThreeDSecureResult(new CardNonce("verified-nonce")), null);
        app.tap("booking_confirm_booktrip_button");
        assertEquals(1, server.bookingIds().size());
    }

    /** 3-D Secure's other branches: cancelled, an error, no card, and no nonce or amount to check. */
    @Test
    public void threeDSecureFailuresEachTakeTheirBranch() throws Exception {
        login(WALLET);
        BookingFlowActivity booking = (BookingFlowActivity) app.activity();
        // Columns: the 3-D Secure result, its error, the booking nonce, the amount, and the
        // expected status. An empty nonce or an amount of 0 fails before any check.
        List<Object[]> cases = List.of(
                new Object[]{null, null, "booking-nonce", 120.0, ResultStatus.CANCELLED},
                new Object[]{null, new BraintreeException("lookup failed"), "booking-nonce", 120.0, ResultStatus.ERROR},
                new Object[]{new ThreeDSecureResult(null), null, "booking-nonce", 120.0, ResultStatus.ERROR},
                new Object[]{new ThreeDSecureResult(new CardNonce("verified-nonce")), null, "", 120.0, ResultStatus.ERROR},
                new Object[]{new ThreeDSecureResult(new CardNonce("verified-nonce")), null, "booking-nonce", 0.0, ResultStatus.ERROR});
        for (Object[] c : cases) {
            ThreeDSecureClient.setNextResult((ThreeDSecureResult) c[0], (Exception) c[1]);
            booking.perform3dSecureVerification((String) c[2], (Double) c[3]);
            // Runs the queued work so BraintreeActivity has finished before its result is read.
            app.settle();
            assertEquals(c[2] + " " + c[3], c[4], braintreeResult().getStatus());
            // Every failure hands back an empty card nonce.
            assertEquals("", braintreeResult().getCardNonce());
        }
    }

    /** The onboarding add-payment button opens the drop-in; cancelled leaves the button for a new try, a card goes on. */
    @Test
    public void onboardingAddPaymentButtonAddsACard() throws Exception {
        // A new sign-up; Skip leads on to the add-payment step of onboarding.
        app = AppDriver.launch();
        app.fillSignUp("anna@example.com");
        app.tap("start_register_user_terms_checkbox");
        app.tap("start_register_user_next_button");
        app.tap("Skip");
        app.tap("select_add_payment_button");
        assertEquals(ResultStatus.CANCELLED, braintreeResult().getStatus());
        // A cancelled drop-in leaves the button enabled for another try.
        assertTrue(app.find("select_add_payment_button").isEnabled());

        DropInActivity.setNextResult(new DropInResult(new CardNonce("fake-valid-mastercard-nonce"), "device-data"));
        app.tap("select_add_payment_button");

        assertEquals(ResultStatus.SUCCESS, braintreeResult().getStatus());
        assertEquals("Mastercard", method("anna@example.com", "creditcard").get("Brand").getAsString());
        // Once a card is added, onboarding moves on and the button is gone.
        assertFalse(app.shows("select_add_payment_button"));
    }
}
