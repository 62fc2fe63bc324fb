/*
 * Drives the start screens through AppDriver under Robolectric, each test starting a fresh
 * BackendServer, pointing the app at it and launching the app. Tests tap views by id name or by
 * shown text, type into fields, and then check the current activity, what is on screen, the latest
 * toast, the top bar's navigation icon and state held by the server. The helpers openEmailLogin,
 * logIn, text and topBar all act on the one app field, so they only work after launch() in
 * @Before. Server state such as the demo account, verification codes and vouchers is read back to
 * confirm what the app sent.
 */
package com.landavik.start;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.braintreepayments.api.DropInActivity;
import com.landavik.AppDriver;
import com.landavik.R;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The start screens from the app's launcher, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreensTest {

    private BackendServer server;
    private AppDriver app;

    @Before
    public void launch() throws Exception {
        // The server must be running and the app pointed at it before launch, as the app may call
        // it from its first screen on.
        server = BackendServer.start();
        TestSupport.pointAppAt(server);
        app = AppDriver.launch();
    }

    @After
    public void stopServer() {
        // Each test's server is stopped so the next test starts from a new one.
        server.stop();
    }

    private String text(int id) {
        // Strings come from the app's resources through the current activity, so checks follow the
        // app's texts rather than fixed English.
        return app.activity().getString(id);
    }

    @Test
    public void newInstallIsRoutedToTheEntryScreen() {
        assertEquals(StartActivity.class, app.activity().getClass());
        assertTrue(app.shows("start_initial_email_area"));
        // On a new install the logged-out notice must not appear; only an ended session shows it.
        assertFalse(app.shows(text(R.string.user_logged_out_title)));
    }

    @Test
    public void signUpRefusesAMalformedEmail() throws Exception {
        app.tap("start_initial_email_area");
        // An address with nothing after "@" must be refused before leaving the create-account
        // step.
        app.type("start_create_account_email_text", "anna@");
        app.tap("start_create_account_next_button");

        assertTrue(app.shows(text(R.string.error_email_invalid)));
        // The email field still showing means the user stayed on that step.
        assertTrue(app.shows("start_create_account_email_text"));
    }

    @Test
    public void signUpRefusesAnInvalidPhoneNumber() throws Exception {
        app.fillSignUp("anna@example.com");
        // A three-digit number is typed over what fillSignUp entered, and the terms are ticked so
        // the phone check is the only thing that can stop the step.
        app.type("phone_number_input_text", "123");
        app.tap("start_register_user_terms_checkbox");
        app.tap("start_register_user_next_button");

        assertTrue(app.shows(text(R.string.error_phone_invalid)));
        assertEquals(StartActivity.class, app.activity().getClass());
    }

    private void openEmailLogin() throws Exception {
        app.tap("start_initial_login");
        app.tap("start_login_email_area");
    }

    @Test
    public void emailLoginWithEmptyFieldsAsksForBoth() throws Exception {
        openEmailLogin();
        // The email is typed empty and the password never typed, so both fields are left blank.
        app.type("start_email_login_email_text", "");
        app.tap("start_email_login_button");

        assertTrue(app.shows(text(R.string.required)));
        assertEquals(StartActivity.class, app.activity().getClass());
    }

    @Test
    public void emailLoginWithAWrongPasswordSaysSo() throws Exception {
        openEmailLogin();
        app.type("start_email_login_email_text", "demo@landavik.no");
        app.type("start_email_login_password_text", "wrong");
        app.tap("start_email_login_button");

        assertTrue(app.shows(text(R.string.login_wrong_password)));
        assertEquals(StartActivity.class, app.activity().getClass());
    }

    @Test
    public void emailLoginWithTheRightPasswordOpensBooking() throws Exception {
        openEmailLogin();
        app.type("start_email_login_email_text", "demo@landavik.no");
        app.type("start_email_login_password_text", "demo1234");
        app.tap("start_email_login_button");

        assertEquals(BookingFlowActivity.class, app.activity().getClass());
    }

    @Test
    public void signUpWithAKnownEmailOffersLogin() throws Exception {
        app.tap("start_initial_email_area");
        app.type("start_create_account_email_text", "demo@landavik.no");
        app.tap("start_create_account_next_button");

        // An email the server already knows leads to the login offer instead of further sign-up.
        assertTrue(app.shows("start_account_exist_login_button"));
    }

    @Test
    public void skipGoesToBookingAsAnAnonymousUser() throws Exception {
        // Skip is found by its shown text, and the pickup tutorial has to be closed before booking
        // appears.
        app.tap("Skip");
        app.tap("start_pickup_tutorial_done_button");

        assertEquals(BookingFlowActivity.class, app.activity().getClass());
    }

    @Test
    public void signUpVerifiesThePhoneByTheSmsCode() throws Exception {
        app.fillSignUp("anna@example.com");
        app.tap("start_register_user_terms_checkbox");
        app.tap("start_register_user_next_button");
        // The code is read from the server for this number, so the test needs no real SMS.
        app.type("phone_verification_code_text", server.verificationCode("+12015550123"));
        app.tap("phone_verification_verify_button");

        assertTrue(app.shows("Skip"));
        // After verification the verify button is gone and the next step offers Skip.
        assertFalse(app.shows("phone_verification_verify_button"));
    }

    /**
     * Given to launchAgain as launch extras, like opening the app from a voucher link.
     */
    private static final Map<String, String> VOUCHER_LINK = Map.of("INTENT_EXTRA_VOUCHER_CODE", "WELCOME100");

    private void logIn(String email, String password) throws Exception {
        openEmailLogin();
        app.type("start_email_login_email_text", email);
        app.type("start_email_login_password_text", password);
        app.tap("start_email_login_button");
    }

    private Toolbar topBar() {
        // Whether this bar has a navigation icon tells if a close choice is offered; the tests
        // check it both ways.
        return app.activity().findViewById(R.id.top_bar);
    }

    @Test
    public void voucherLinkForALoggedInUserAddsTheVoucherWithACheckMark() throws Exception {
        logIn("demo@landavik.no", "demo1234");

        app.launchAgain(VOUCHER_LINK);

        // The success screen is looked up on the launcher, not the current activity, which has
        // already moved on to booking.
        assertEquals(View.VISIBLE, app.launcher().findViewById(R.id.voucher_added_success_screen).getVisibility());
        // The server must hold the code for the account, not only the screen.
        assertTrue(server.voucherCodes("demo@landavik.no").contains("WELCOME100"));
        assertEquals(BookingFlowActivity.class, app.activity().getClass());
    }

    @Test
    public void voucherLinkOnANewInstallAsksToSignUpForItWithoutSkip() throws Exception {
        app.launchAgain(VOUCHER_LINK);

        assertTrue(app.shows(text(R.string.user_registration_voucher_title)));
        // When signing up for a voucher the Skip choice is not offered.
        assertFalse(app.shows(text(R.string.top_bar_skip)));
    }

    @Test
    public void anonymousUserOpeningSignUpFromTheMenuGetsCloseInsteadOfSkip() throws Exception {
        app.tap("Skip");
        app.tap("start_pickup_tutorial_done_button");
        app.tap("top_left_map_button");
        app.tap("menu_login");

        assertTrue(app.shows("start_initial_email_area"));
        assertFalse(app.shows(text(R.string.top_bar_skip)));
        // A navigation icon is present, which is how the close choice shows when signing up from
        // the menu.
        assertNotNull(topBar().getNavigationIcon());
    }

    @Test
    public void afterALogoutTheEntryScreenOffersNeitherSkipNorClose() throws Exception {
        logIn("demo@landavik.no", "demo1234");
        app.tap("top_left_map_button");
        app.tap("menu_profile");
        app.tap(text(R.string.sign_out));

        assertTrue(app.shows("start_initial_email_area"));
        assertFalse(app.shows(text(R.string.top_bar_skip)));
        // After sign-out there is neither Skip nor a navigation icon, so the user can't leave the
        // entry screen.
        assertNull(topBar().getNavigationIcon());
    }

    @Test
    public void signUpWithoutTheTermsTickedAsksForThemAndGoesOnOnceAccepted() throws Exception {
        app.fillSignUp("anna@example.com");
        // With the terms unticked, the next button opens the terms dialog, and accepting it moves
        // on to phone verification.
        app.tap("start_register_user_next_button");
        app.tap("start_terms_dialog_accept_button");

        assertTrue(app.shows("phone_verification_verify_button"));
    }

    @Test
    public void facebookAndGoogleWithoutAnAccountOnTheDeviceSayTheyCouldNotSignIn() throws Exception {
        app.tap("start_initial_login_facebook_btn");
        app.tap("start_social_login_accept_button");
        assertEquals(text(R.string.start_social_login_failed), ShadowToast.getTextOfLatestToast());
        // The toast record is cleared so the Google check below can't pass on Facebook's toast.
        ShadowToast.reset();

        app.activity().onBackPressed();
        // Going back leaves queued work in the paused looper, so settle runs it before the next
        // tap.
        app.settle();
        app.tap("start_initial_login_google_btn");
        app.tap("start_social_login_accept_button");

        assertEquals(text(R.string.start_social_login_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(StartActivity.class, app.activity().getClass());
    }

    @Test
    public void forgottenPasswordIsSentToTheTypedEmail() throws Exception {
        openEmailLogin();
        app.type("start_email_login_email_text", "demo@landavik.no");
        app.tap("start_email_login_forgot_password");
        app.tap(text(R.string.send));

        // The expected text is the app's format string filled with the typed email.
        assertEquals(app.activity().getString(R.string.forgot_password_mail_sent_to_x, "demo@landavik.no"),
            ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordOfAnUnknownEmailFails() throws Exception {
        openEmailLogin();
        app.type("start_email_login_email_text", "nobody@example.com");
        app.tap("start_email_login_forgot_password");
        app.tap(text(R.string.send));

        // An email the server doesn't know gives the general API error toast.
        assertEquals(text(R.string.error_api_other), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addPaymentDuringOnboardingOpensTheCardAndPayPalForm() throws Exception {
        app.fillSignUp("anna@example.com");
        app.tap("start_register_user_terms_checkbox");
        app.tap("start_register_user_next_button");
        // The phone step is skipped, so the payment step is reached without verifying.
        app.tap("Skip");
        app.tap("select_add_payment_button");

        // DropInActivity must have been opened at some point, even if it is no longer current.
        assertTrue(app.passedThrough().contains(DropInActivity.class.getSimpleName()));
    }

    @Test
    public void endedSessionOpensTheEmailLoginWithTheUsersEmail() throws Exception {
        // The short token lifetime and the real 3000 ms sleep let the token lapse after the
        // sessions end, so the relaunch finds no live session.
        server.setAccessTokenLifetime(3);
        logIn("demo@landavik.no", "demo1234");
        server.endSessions("demo@landavik.no");
        Thread.sleep(3000);

        // An empty extras map relaunches the app as from the launcher.
        app.launchAgain(Map.of());

        assertTrue(app.shows(text(R.string.user_logged_out_title)));
        app.tap(app.activity().getString(android.R.string.ok));
        // The login screen comes back filled with the signed-out user's email, waiting only for
        // the password.
        assertTrue(app.shows("demo@landavik.no"));
        assertTrue(app.shows("start_email_login_password_text"));
    }
}
