package com.landavik;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app from its launcher as AppLauncher does, for tests: settles the main looper, follows
 * started activities, taps and types into views found by id name or text.
 */
public final class AppDriver {

    /**
     * The controller of the activity in front; every step acts on it.
     */
    private ActivityController<? extends Activity> current;

    private Activity launcher;
    /** The activities below the current one that are still open; those that started the one above for a result wait for it. */
    private final Deque<ActivityController<? extends Activity>> below = new ArrayDeque<>();
    /**
     * Kept in step with below: one entry per activity there, pushed and popped together. It is
     * true when that activity started the one above it for a result.
     */
    private final Deque<Boolean> waitsForResult = new ArrayDeque<>();

    /** The activities that came to the front, in order, since {@link #passedThrough()} was last asked. */
    private final List<String> passed = new ArrayList<>();

    /**
     * Null until some activity has finished and handed back to the one below it.
     */
    private Activity lastFinished;

    /** The intents the app handed to other apps (a calendar, a browser), oldest first. */
    private final List<Intent> handedOut = new ArrayList<>();

    /**
     * A fresh driver with empty stacks; the app keeps whatever it stored before.
     */
    public static AppDriver launch() throws InterruptedException {
        AppDriver driver = new AppDriver();
        // Frames come with the looper's clock, as on a device; unpaused, Robolectric runs each frame at
        // once and moves the clock itself, so an animation that restarts itself (the booked card's
        // progress bar) never lets the looper go idle.
        ShadowChoreographer.setPaused(true);
        // setup() takes the launcher through create, start and resume, so it is in front before
        // the first settle.
        driver.current = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        driver.launcher = driver.current.get();
        driver.settle();
        return driver;
    }

    /** Opens the app from its launcher again, as a link does, with these string extras. */
    public void launchAgain(Map<String, String> extras) throws InterruptedException {
        // Only string extras are supported; an empty map launches the plain launcher.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class);
        extras.forEach(intent::putExtra);
        // Both stacks are dropped together so that below and waitsForResult stay the same length.
        // The activities that were below are not destroyed.
        below.clear();
        waitsForResult.clear();
        // Same order as a start within settle: the old one pauses, the new one comes up, then the
        // old one stops.
        ActivityController<? extends Activity> covered = current.pause();
        current = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup();
        covered.stop();
        launcher = current.get();
        settle();
    }

    public Activity activity() {
        return current.get();
    }

    /** The launcher activity of the latest launch, as it was left. */
    public Activity launcher() {
        return launcher;
    }

    /** Lets background work run for about two seconds, and the looper four seconds of its clock. */
    public void settle() throws InterruptedException {
        // 40 rounds of 100 ms of looper time plus a 50 ms real sleep: four seconds on the looper's
        // clock and about two seconds of real time for other threads.
        for (int round = 0; round < 40; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Drawing the window each round runs the draw pass as a device would. It is skipped
            // until the window has a size, because a bitmap of zero width or height cannot be
            // created.
            View decor = current.get().getWindow().getDecorView();
            if (decor.getWidth() > 0 && decor.getHeight() > 0) {
                decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            // At most one started activity is followed per round; any others are picked up in
            // later rounds.
            Intent next = shadowOf(current.get()).getNextStartedActivity();
            // An intent without a component is implicit and goes to another app. It is only
            // recorded, and the current activity stays in front.
            if (next != null && next.getComponent() == null) {
                handedOut.add(next);
                System.out.println("== handed to another app: " + next + " " + next.getExtras());
            } else if (next != null) {
                // The for-result request is matched to this intent with filterEquals, so a result
                // is handed back only to an activity whose own start was for a result.
                ShadowActivity.IntentForResult forResult = shadowOf(current.get()).getNextStartedActivityForResult();
                // As on a device: the one in front pauses, the new one comes up, then the old one stops
                // (and is destroyed when it finished or a new task replaces this one).
                ActivityController<? extends Activity> previous = current.pause();
                boolean newTask = (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
                boolean finished = previous.get().isFinishing();
                // An activity that finished, or one replaced by a new task, is not kept below, so
                // nothing ever returns to it.
                if (!newTask && !finished) {
                    waitsForResult.push(forResult != null && forResult.intent.filterEquals(next));
                    below.push(previous);
                }
                current = Robolectric.buildActivity(activityClass(next), next).setup();
                // Records each arrival for passedThrough().
                passed.add(current.get().getClass().getSimpleName());
                previous.stop();
                if (newTask) {
                    closeTask(previous);
                } else if (finished) {
                    previous.destroy();
                }
            } else if (current.get().isFinishing() && !below.isEmpty()) {
                returnToCaller();
            }
            // Real time for the app's own threads, such as network answers, before the next round.
            Thread.sleep(50);
        }
    }

    /** A new task replaces this one (FLAG_ACTIVITY_CLEAR_TASK): every activity in it, all stopped, is destroyed. */
    private void closeTask(ActivityController<? extends Activity> previous) {
        // Pops from both stacks together so they stay the same length.
        while (!below.isEmpty()) {
            below.pop().destroy();
            waitsForResult.pop();
        }
        previous.destroy();
    }

    /**
     * The finished activity's result goes to the one below it, which is restarted and comes back to
     * the front; one that finished meanwhile is destroyed and the one below it comes back instead.
     * The finished one is paused first, and stopped and destroyed once its caller is in front.
     */
    private void returnToCaller() {
        // The leaving activity is paused first and stopped and destroyed last, so its caller
        // resumes before it goes, as on a device.
        ActivityController<? extends Activity> leaving = current.pause();
        ActivityController<? extends Activity> caller = below.pop();
        handBack(leaving.get(), caller.get());
        // A caller that finished while it was below hands its own result on to the one below it
        // and is destroyed. The loop stops at the first unfinished caller or at the bottom of the
        // stack.
        while (caller.get().isFinishing() && !below.isEmpty()) {
            ActivityController<? extends Activity> closed = caller;
            caller = below.pop();
            handBack(closed.get(), caller.get());
            closed.destroy();
        }
        // restart() goes through onRestart and onStart before resume.
        current = caller.restart().resume();
        passed.add(caller.get().getClass().getSimpleName() + " (back)");
        leaving.stop().destroy();
    }

    private void handBack(Activity finished, Activity caller) {
        // Must run exactly once for every below.pop(), so that waitsForResult stays paired with
        // below.
        if (waitsForResult.pop()) {
            // The finished activity's own start intent is passed as the request, with the result
            // code and intent it set.
            shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
        lastFinished = finished;
    }

    /**
     * Turns the device: the activity in front is stopped, saves its state and is destroyed, and a new
     * one is made from its intent and that state (its ViewModels are not kept, as after a process restore).
     */
    public void rotate() throws InterruptedException {
        Bundle state = new Bundle();
        // State is saved after stop and before destroy. The new activity gets only this bundle and
        // the intent; nothing else from the old instance carries over.
        Activity turned = current.pause().stop().saveInstanceState(state).destroy().get();
        // The stacks and the passed list are left unchanged; the rotated screen keeps its place.
        current = Robolectric.buildActivity(turned.getClass(), turned.getIntent()).setup(state);
        settle();
    }

    /** The intents the app handed to other apps (a calendar, a browser), oldest first. */
    public List<Intent> handedToOtherApps() {
        return handedOut;
    }

    /** The activity that last finished and handed its result back (its result: shadowOf(it).getResultCode()). */
    public Activity lastFinished() {
        return lastFinished;
    }

    /** The back key: it closes the dialog shown, if any, else goes to the screen. */
    public void back() throws InterruptedException {
        Dialog dialog = topDialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            activity().onBackPressed();
        }
        settle();
    }

    /** The activities that came to the front since the last call, in order (those returned to marked "back"). */
    public List<String> passedThrough() {
        // A copy is returned because the list is cleared at once; each arrival is reported only
        // once.
        List<String> list = new ArrayList<>(passed);
        passed.clear();
        return list;
    }

    /**
     * Taps the shown view with this id name or text. A shown view that is disabled, or a matching
     * view that is hidden, makes the tap do nothing. Nothing matching at all is an error.
     */
    public void tap(String idOrText) throws InterruptedException {
        View target = find(root(), idOrText);
        // A busy machine may still be moving to the next screen: wait for it a little longer.
        for (int wait = 0; target == null && wait < 5; wait++) {
            settle();
            target = find(root(), idOrText);
        }
        if (target == null) {
            // The view exists but is hidden; a step like this is logged instead of failing.
            if (find(root(), idOrText, false) == null) throw new IllegalStateException("Nothing to tap: " + idOrText);
            System.out.println("== " + idOrText + " is not shown: the tap does nothing");
            return;
        }
        if (!target.isEnabled()) {
            System.out.println("== " + idOrText + " is disabled: the tap does nothing");
            return;
        }
        // A TextView with a clickable span gets the first span's click instead of its own. The
        // span is called directly, without touch events.
        ClickableSpan[] links = target instanceof TextView && ((TextView) target).getText() instanceof Spanned
            ? ((Spanned) ((TextView) target).getText()).getSpans(0, ((TextView) target).length(), ClickableSpan.class)
            : new ClickableSpan[0];
        if (links.length > 0) {
            links[0].onClick(target);
        } else if (target.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int position = list.getPositionForView(target);
            list.performItemClick(target, position, list.getItemIdAtPosition(position));
        } else {
            target.performClick();
        }
        settle();
    }

    /** Drags a finger across the view by (dx, dy) pixels from its centre, in small moves, as a pan. */
    public void drag(String id, float dx, float dy) throws InterruptedException {
        View target = find(root(), id);
        if (target == null) throw new IllegalStateException("Nothing to drag: " + id);
        // Coordinates are relative to the view. For example, with dx 100 the finger starts at the
        // centre, moves to +10, +20 … +100 px at 16 ms steps, and lifts at +100 after 200 ms.
        float x = target.getWidth() / 2f;
        float y = target.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            target.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10, 0));
        }
        target.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        settle();
    }

    /** Lets the app run on its own for this many seconds (twice as many on the looper's clock). */
    public void waitSeconds(int seconds) throws InterruptedException {
        // Each settle runs about four seconds on the looper and two of real time. An odd count is
        // rounded up: 3 seconds gives two settles.
        for (int i = 0; i < seconds; i += 2) {
            settle();
        }
    }

    /**
     * Sets the text only, without settling; a later tap or settle lets the app react.
     */
    public void type(String id, String text) {
        View field = find(root(), id);
        if (!(field instanceof EditText)) throw new IllegalStateException("No field: " + id);
        ((EditText) field).setText(text);
    }

    /** From the entry screen, fills the sign-up form for a new account (Anna Berg, +1 201 555 0123); the terms stay unticked. */
    public void fillSignUp(String email) throws InterruptedException {
        // Each tap settles and each type does not, so the fields are filled on the screen the
        // previous tap opened.
        tap("start_initial_email_area");
        type("start_create_account_email_text", email);
        tap("start_create_account_next_button");
        type("start_register_user_password_text", "secret1");
        type("start_register_user_name_text", "Anna Berg");
        // The number is typed without its country code.
        type("phone_number_input_text", "2015550123");
    }

    /** Book now on the map, then the destination searched by this text and picked by its row. */
    public void bookNowTo(String search, String row) throws InterruptedException {
        tap("pick_address_book_now");
        type("search_input", search);
        // Lets the search results come up before the row is looked for.
        settle();
        tap(row);
    }

    /** True when a shown text on the screen reads exactly this. */
    public boolean shows(String text) {
        return find(root(), text) != null;
    }

    /**
     * True when the text comes on the screen within the next 40 steps of 100 ms, looked at after each:
     * for a message that goes again (a snack), right after an action taken without settle (e.g.
     * find(id).performClick()).
     */
    public boolean showsSoon(String text) throws Exception {
        return soon(() -> find(root(), text) != null);
    }

    /**
     * True when the condition holds within the next 40 steps of 100 ms, looked at after each, with a
     * short pause between for the work the app does on its own threads (the server's answers, the
     * map's cluster renderer).
     */
    public boolean soon(Callable<Boolean> condition) throws Exception {
        // Returns at the first check that holds; false after the 40th, four seconds on the
        // looper's clock.
        for (int round = 0; round < 40; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** Hands a push message with this data to the app's messaging service, as the push service does. */
    public void receivePush(Map<String, String> data) throws Exception {
        // A new service instance is built for each message. "app" is only the message's addressee.
        messagingService().onMessageReceived(new RemoteMessage.Builder("app").setData(data).build());
        settle();
    }

    /** Gives the app's messaging service a new device token, as the push service does. */
    public void newPushToken(String token) throws Exception {
        // No settle follows; the caller decides when the app runs.
        messagingService().onNewToken(token);
    }

    /** The notifications the app has posted and not cancelled. */
    public static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** Taps the latest notification the app posted. */
    public void tapNotification() throws Exception {
        List<Notification> posted = notifications();
        if (posted.isEmpty()) throw new IllegalStateException("No notification to tap");
        // The latest notification is the last in the list. Its content intent is sent as the
        // system would on a tap.
        posted.get(posted.size() - 1).contentIntent.send();
        settle();
    }

    @SuppressWarnings("unchecked")
    private static FirebaseMessagingService messagingService() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // The service is found the way the push service finds it: by the messaging event action
        // within the app's own package.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        String name = context.getPackageManager().resolveService(event, 0).serviceInfo.name;
        return (FirebaseMessagingService) Robolectric.buildService((Class<? extends Service>) Class.forName(name)).create().get();
    }

    /** Puts the device at this place, its location on (GPS and network), as a device that moves there. */
    public static void setPosition(double latitude, double longitude) {
        // Location is turned on before the fix is posted.
        setLocationOn(true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // A five-metre fix stamped with the current time.
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(location);
    }

    /** Turns the device's location (GPS and network) on or off, as in the system settings. */
    public static void setLocationOn(boolean on) {
        shadowOf(locationManager()).setLocationEnabled(on);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Answers the system's permission dialog for the screen's last permission request: allow or deny. */
    public void answerPermissionRequest(boolean allow) throws InterruptedException {
        ShadowActivity.PermissionsRequest request = shadowOf(activity()).getLastRequestedPermission();
        if (request == null) throw new IllegalStateException("No permission was requested");
        // Permissions are granted only on allow; a denial leaves them as they were.
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // One result per requested permission, all the same answer.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
    }

    /**
     * Answers the system's location settings dialog the screen opened for a result (a resolution):
     * OK turns the device's location on, cancel leaves it as it is.
     */
    public void answerSettingsResolution(boolean ok) throws InterruptedException {
        ShadowActivity.IntentSenderRequest request = shadowOf(activity()).getLastIntentSenderRequest();
        if (request == null) throw new IllegalStateException("No settings dialog was opened");
        // Location is turned on before the result is delivered, so the screen sees it on when it
        // handles the result.
        if (ok) setLocationOn(true);
        shadowOf(activity()).callOnActivityResult(request.requestCode, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        settle();
    }

    /** The screen as text, one shown view a line (id name and text), for assertion messages. */
    public String screen() {
        StringBuilder out = new StringBuilder(activity().getClass().getSimpleName()).append('\n');
        describe(root(), "", out);
        return out.toString();
    }

    private static void describe(View view, String indent, StringBuilder out) {
        // A hidden view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        // Only views with a resource id or some text are listed, but children are still walked.
        if (view.getId() > 0 || !text.isEmpty()) {
            out.append(indent).append(view.getId() > 0 ? idName(view) : "").append(text.isEmpty() ? "" : " \"" + text + "\"").append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), indent + " ", out);
        }
    }

    /** The shown view with this id name or text (on the dialog shown, if any), or null. */
    public View find(String idOrText) {
        return find(root(), idOrText);
    }

    public View root() {
        Dialog dialog = topDialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return current.get().getWindow().getDecorView();
    }

    /** The dialog shown last that is still showing (a dialog opened from another stays below it), or null. */
    private static Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Newest first, so a dialog opened from another dialog wins while both are showing.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) return dialogs.get(i);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The explicit component names the class to build.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String idName(View view) {
        try {
            // An id that is not a resource entry, such as a generated one, throws here; its number
            // is used instead.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }

    private static View find(View view, String idOrText) {
        return find(view, idOrText, true);
    }

    /** The view with this id name or text, among those shown only, or among all. */
    private static View find(View view, String idOrText, boolean shownOnly) {
        // With shownOnly, a hidden view and everything under it are skipped; without it, hidden
        // views match too.
        if (shownOnly && view.getVisibility() != View.VISIBLE) return null;
        // An id name is checked before text, so a view whose id name equals the searched text is
        // found by its id.
        if (view.getId() > 0 && idOrText.equals(idName(view))) return view;
        // A text match climbs to the nearest clickable ancestor, stopping at a list row, meaning a
        // direct child of an AdapterView. With neither, the TextView itself is returned.
        if (view instanceof TextView && idOrText.contentEquals(((TextView) view).getText())) {
            View v = view;
            while (v != null && !v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
            if (v != null && v.getParent() instanceof AdapterView) return v;
            return v != null && v.isClickable() ? v : view;
        }
        // A clickable image is found by its content description, e.g. a star "3" of a rating bar.
        if (!(view instanceof TextView) && view.isClickable() && view.getContentDescription() != null && idOrText.contentEquals(view.getContentDescription())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth first in child order: the first match wins, so a duplicate text lower down
                // or later is never reached.
                View found = find(group.getChildAt(i), idOrText, shownOnly);
                if (found != null) return found;
            }
        }
        return null;
    }
}
