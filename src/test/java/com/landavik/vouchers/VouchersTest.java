package com.landavik.vouchers;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** [J] vouchers and discount codes, from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VouchersTest {

    private BackendServer server;
    private AppDriver app;

    @Before
    public void start() throws Exception {
        server = BackendServer.start();
        TestSupport.pointAppAt(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    private void openMenu(String email) throws Exception {
        app = AppDriver.launch();
        app.tap("start_initial_login");
        app.tap("start_login_email_area");
        app.type("start_email_login_email_text", email);
        app.type("start_email_login_password_text", "demo1234");
        app.tap("start_email_login_button");
        assertEquals(BookingFlowActivity.class, app.activity().getClass());
        app.tap("top_left_map_button");
    }

    private void addVoucherCode(String code) throws Exception {
        app.type("dialog_add_voucher_code_text", code);
        app.tap("Add");
    }

    private void activateCampaignCode(String code) throws Exception {
        app.type("campaign_code_text", code);
        app.tap("Activate");
    }

    /** Job 1: a code typed on the payments screen is added (POST vouchers), said so, and listed. */
    @Test
    public void voucherCodeIsAddedFromThePaymentsScreen() throws Exception {
        openMenu("demo@landavik.no");
        app.tap("Payment");
        app.tap("Add voucher code");
        addVoucherCode(" ride50 ");

        assertEquals("The voucher was added", ShadowToast.getTextOfLatestToast());
        assertFalse(app.shows("dialog_add_voucher_code_text"));
        assertTrue(app.shows("50 NOK"));
    }

    /** The error answers: an empty code is required, an unknown one is not valid; the dialog stays and nothing is added. */
    @Test
    public void emptyAndUnknownVoucherCodesAreRefused() throws Exception {
        openMenu("demo@landavik.no");
        app.tap("Payment");
        app.tap("Add voucher code");
        addVoucherCode("  ");
        assertTrue(app.shows("Required"));
        addVoucherCode("NOPE");

        assertTrue(app.shows("This code is not valid"));
        assertTrue(app.find("dialog_add_voucher_code_layout").isEnabled());
        app.back();
        assertFalse(app.shows("NOK"));
    }

    /** Job 5: without a discount (GET discount answers none) a campaign code is asked for; an activated one (PUT discount) is shown. */
    @Test
    public void campaignCodeActivatesADiscount() throws Exception {
        openMenu("demo@landavik.no");
        app.tap("menu_profile");
        app.tap("Taxi card and discount");
        activateCampaignCode("summer20");

        assertTrue(app.shows("SUMMER20: 20% off every trip"));
        app.tap("OK");
        app.tap("menu_profile");
        app.tap("Taxi card and discount");
        assertTrue(app.shows("SUMMER20: 20% off every trip"));
    }

    /** The campaign answers: empty, unknown (invalid campaign) and STUDENT for a non-student (not eligible) each have their message. */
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
        assertTrue(app.find("campaign_code_text").isEnabled());
    }
}
