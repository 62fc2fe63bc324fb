package com.landavik.menu;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.landavik.AppDriver;
import com.landavik.R;
import com.landavik.TestSupport;
import com.landavik.booking.BookingFlowActivity;
import com.landavik.menu.about.MenuAboutFragment;
import com.landavik.menu.favorites.MenuFavoritesFragment;
import com.landavik.menu.logout.LogoutActivity;
import com.landavik.menu.logout.LogoutAddEmailFragment;
import com.landavik.menu.logout.LogoutAddPasswordFragment;
import com.landavik.menu.payments.MenuPaymentsFragment;
import com.landavik.menu.trips.MenuTripsFragment;
import com.landavik.start.StartActivity;
import com.landavik.start.StartInitialFragment;
import com.landavik.stubserver.BackendServer;
import com.landavik.tools.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The menu from the booking screen's menu button: its sections, the profile actions, signing out and the about screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuScreensTest {

    /**
     * The login and the server lookups both use this address, so they must stay the same.
     */
    private static final String DEMO = "demo@landavik.no";

    private BackendServer server;
    private AppDriver app;

    @Before
    public void start() throws Exception {
        // A new server for each test; the email, password and push changes below don't carry from
        // one test to the next.
        server = BackendServer.start();
        // This must run before any launch, so the app that openMenu starts talks to this server.
        TestSupport.pointAppAt(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    private void login(String password) throws Exception {
        app.tap("start_login_email_area");
        app.type("start_email_login_email_text", DEMO);
        app.type("start_email_login_password_text", password);
        app.tap("start_email_login_button");
        // Login counts as done only once the booking screen is reached; the password test also
        // relies on this check after it signs out.
        assertEquals(BookingFlowActivity.class, app.activity().getClass());
    }

    /** From the app's start: the demo account logs in and opens the menu from the booking screen. */
    private void openMenu() throws Exception {
        app = AppDriver.launch();
        app.tap("start_initial_login");
        login("demo1234");
        app.tap("top_left_map_button");
    }

    private Fragment section() {
        // Menu sections replace each other in this container, and the sign-out screens use the
        // same id, so this returns whichever one is showing.
        return ((FragmentActivity) app.activity()).getSupportFragmentManager().findFragmentById(R.id.top_bar_fragment_container);
    }

    private String text(String id) {
        return ((TextView) app.root().findViewById(app.activity().getResources().getIdentifier(id, "id", app.activity().getPackageName()))).getText().toString();
    }

    private boolean pushOn() {
        // The About section must be open, since the switch is looked up in the current view tree.
        return ((Checkable) app.root().findViewById(R.id.about_push)).isChecked();
    }

    private void back() throws Exception {
        // The main looper is paused, so settle() runs after the back press and before anything is
        // checked.
        app.activity().onBackPressed();
        app.settle();
    }

    /** Each row opens its section and back comes to the menu again; the FAQ opens as a web page. */
    @Test
    public void eachRowOpensItsSection() throws Exception {
        openMenu();
        // The profile row shows the account's first and last name.
        assertEquals("Demo Passenger", text("menu_profile"));
        app.tap("Trips");
        assertTrue(section() instanceof MenuTripsFragment);
        back();
        app.tap("Payment");
        assertTrue(section() instanceof MenuPaymentsFragment);
        back();
        app.tap("Favourite addresses");
        assertTrue(section() instanceof MenuFavoritesFragment);
        back();
        app.tap("About");
        assertTrue(section() instanceof MenuAboutFragment);
        back();
        // After the last back the menu's own list is showing again, not a section.
        assertTrue(section() instanceof MenuInitialFragment);
        // The FAQ leaves the menu for another activity, so it has to be the last step of this
        // test.
        app.tap("Questions and answers");
        assertEquals(WebViewActivity.class, app.activity().getClass());
    }

    /** Back from a section returns to the menu's list; back on the list closes the menu. */
    @Test
    public void backOnTheMenusListClosesIt() throws Exception {
        openMenu();
        app.tap("Payment");
        back();
        assertTrue(section() instanceof MenuInitialFragment);
        back();
        // A second back leaves the menu and returns to the booking activity.
        assertEquals(BookingFlowActivity.class, app.activity().getClass());
    }

    /** The profile's actions: a new name is saved and shown, the taxi card action asks for a campaign code. */
    @Test
    public void profileActionsEditTheNameAndOpenTheDiscount() throws Exception {
        openMenu();
        app.tap("menu_profile");
        app.tap("Edit profile");
        app.type("edit_profile_first_name", "Dana");
        app.tap("Save");
        // Only the first name was changed; the last name stays as it was.
        assertEquals("Dana Passenger", text("menu_profile"));
        assertTrue(server.account(DEMO).contains("\"FirstName\":\"Dana\""));

        app.tap("menu_profile");
        app.tap("Taxi card and discount");
        assertTrue(app.shows("Add campaign code"));
    }

    /** An account with an email and its own password: signing out leaves for the start screen at once. */
    @Test
    public void signOutWithEmailAndPasswordLeavesAtOnce() throws Exception {
        openMenu();
        app.tap("menu_profile");
        app.tap("Sign out");
        assertEquals(StartActivity.class, app.activity().getClass());
        assertTrue(((FragmentActivity) app.activity()).getSupportFragmentManager().findFragmentById(R.id.start_fragment_container) instanceof StartInitialFragment);
    }

    /**
     * An account without an email (removed on the server, the app opened again): signing out
     * asks for one first; skipping asks again, and the email given is saved before the user leaves.
     */
    @Test
    public void signOutWithoutEmailAddsOneFirst() throws Exception {
        openMenu();
        // The first launch has logged in, so the session remains when the email is removed on the
        // server.
        server.setEmail(DEMO, null);
        // The app is started again without logging in, so it reloads the account, now with no
        // email.
        app = AppDriver.launch();
        app.tap("top_left_map_button");
        app.tap("menu_profile");
        app.tap("Sign out");
        assertEquals(LogoutActivity.class, app.activity().getClass());
        assertTrue(section() instanceof LogoutAddEmailFragment);

        app.tap("Skip");
        // Skip only asks for confirmation; "Add email" below returns to the input.
        assertTrue(app.shows("Without an email you can't sign in to this account again. Sign out anyway?"));
        app.tap("Add email");
        app.type("add_email_input_text", "dana@landavik.no");
        app.tap("add_email_save_button");
        assertEquals(StartActivity.class, app.activity().getClass());
        // The account is now looked up under the new email, which was saved before the start
        // screen showed.
        assertTrue(server.account("dana@landavik.no").contains("\"Email\":\"dana@landavik.no\""));
    }

    /**
     * An account whose password was handed to the user: signing out asks for a password of
     * their own first (a short one is refused), which then signs them in.
     */
    @Test
    public void signOutWithAHandedOutPasswordAddsOwnFirst() throws Exception {
        // This is set before the login, so the account starts out with a handed-out password.
        server.setInitialPassword(DEMO);
        openMenu();
        app.tap("menu_profile");
        app.tap("Sign out");
        assertTrue(section() instanceof LogoutAddPasswordFragment);

        app.type("add_password_input_text", "abc");
        app.tap("add_password_save_button");
        // The three-letter password is refused, and the user stays on the same screen.
        assertTrue(section() instanceof LogoutAddPasswordFragment);
        app.type("add_password_input_text", "newpass99");
        app.tap("add_password_save_button");
        assertEquals(StartActivity.class, app.activity().getClass());

        // The new password works for the next login, which shows it was saved.
        login("newpass99");
    }

    /** The about screen's contact and terms rows from the client config; a tap on the version copies it. */
    @Test
    public void aboutShowsTheContactsAndCopiesTheVersion() throws Exception {
        openMenu();
        app.tap("About");
        for (String row : new String[]{"Call us", "Email us", "Business account", "Travel terms", "Licenses", "User agreement"}) {
            assertTrue(row, app.shows(row));
        }
        // The label has a "Version " prefix, and only the bare number goes to the clipboard.
        assertEquals("Version 4.1.6", text("about_version"));
        app.tap("about_version");
        ClipboardManager clipboard = (ClipboardManager) app.activity().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("4.1.6", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The push switch reaches the server, and the screen shows the saved value when opened again. */
    @Test
    public void pushSwitchReachesTheServer() throws Exception {
        openMenu();
        app.tap("About");
        // The demo account starts with push switched on.
        assertTrue(pushOn());
        app.tap("about_push");
        assertFalse(pushOn());
        // The account JSON is the failure message, so a failure shows what the server saved.
        assertTrue(server.account(DEMO), server.account(DEMO).contains("\"PushNotification1\":false"));
        back();
        // Opening About again reads the switch's state back, so it must stay off.
        app.tap("About");
        assertFalse(pushOn());
    }
}
