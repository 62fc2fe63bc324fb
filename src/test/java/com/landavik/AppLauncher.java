package com.landavik;

import android.app.Activity;
import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.landavik.stubserver.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


/**
 * Starts the app as the host would: the backend stand-in on localhost, the app pointed at it, the
 * launcher activity under Robolectric. Plays the steps file given as -Dsteps=FILE, one step a line:
 * tap ID-or-text, type ID text, drag ID DX DY (a finger across the view, in pixels), wait SECONDS,
 * back, rotate (the screen in front saves its state and is made again), show, shot FILE.png,
 * launch [NAME=VALUE ...] (the launcher again, as a link opens it, with
 * string extras), relaunch (the app opened again; the server and what the app stored stay), push
 * NAME=VALUE ... (a push message with this data reaches the app), notification (tap the latest
 * notification); for the device: position LAT LNG (the device is there, its location on), location
 * on|off, permission allow|deny (the system's permission dialog), settings ok|cancel (the system's
 * location settings dialog); for the server: booking STATUS or booking pickup MINUTES (the newest
 * booking gets this status, or its pickup this many minutes ago), server NAME ARG... (a test-side
 * method of the server stand-in). After each step it prints the screen, a toast shown and the
 * analytics events posted to the server's /track since the step before.
 * Run: mvn -q test -Dtest=AppLauncher -Dsteps=steps.txt
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    private BackendServer server;

    private AppDriver app;

    /**
     * Compared by identity, so the same toast is printed only once.
     */
    private Toast toastShown;

    /**
     * How many tracked events have been printed already; only newer ones are printed.
     */
    private int trackedShown;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
        TestSupport.pointAppAt(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launch() throws Exception {
        app = AppDriver.launch();
        show("start");
        String steps = System.getProperty("steps");
        if (steps == null || steps.isEmpty()) {
            return;
        }
        // Blank lines and lines starting with # are skipped. Every step is followed by a settle
        // and a screen print.
        for (String line : Files.readAllLines(Paths.get(steps))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            step(line);
            app.settle();
            show(line);
        }
    }

    private void step(String line) throws Exception {
        // Split into at most three parts, so the text of "type ID text" keeps its spaces.
        String[] parts = line.split(" ", 3);
        switch (parts[0]) {
            case "tap":
                // Everything after "tap" is the target, spaces included.
                app.tap(line.substring(4).trim());
                break;
            case "type":
                // "type ID" with no text clears the field.
                app.type(parts[1], parts.length > 2 ? parts[2] : "");
                break;
            case "back":
                app.back();
                break;
            case "rotate":
                app.rotate();
                break;
            case "shot":
                View view = app.root();
                // At least 1×1, because a bitmap cannot be created with zero width or height, for
                // example before the first layout.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(parts[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                break;
            case "launch":
                // Everything after "launch" is read as NAME=VALUE pairs; with none, the launcher
                // starts without extras.
                app.launchAgain(extras(line.substring(6)));
                // The launcher differs from the front activity when it has moved on to another
                // screen.
                if (app.launcher() != app.activity()) {
                    System.out.println("== the launcher as it was left:");
                    List<String> launcherLines = new ArrayList<>();
                    describe(app.launcher().getWindow().getDecorView(), "  ", launcherLines);
                    launcherLines.forEach(System.out::println);
                }
                break;
            case "push":
                // Lists every notification still posted, not only those this push added.
                app.receivePush(extras(line.substring(4)));
                for (Notification posted : AppDriver.notifications()) {
                    System.out.println("== notification in channel " + posted.getChannelId() + ": \""
                        + posted.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" \"" + posted.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
                }
                break;
            case "notification":
                app.tapNotification();
                break;
            case "show":
                break;
            case "drag":
                // Split on every space; a missing DX or DY fails here.
                String[] drag = line.split(" ");
                app.drag(drag[1], Float.parseFloat(drag[2]), Float.parseFloat(drag[3]));
                break;
            case "wait":
                app.waitSeconds(Integer.parseInt(parts[1]));
                break;
            case "position":
                AppDriver.setPosition(Double.parseDouble(parts[1]), Double.parseDouble(parts[2]));
                break;
            case "location":
                AppDriver.setLocationOn("on".equals(parts[1]));
                break;
            case "permission":
                app.answerPermissionRequest("allow".equals(parts[1]));
                break;
            case "settings":
                app.answerSettingsResolution("ok".equals(parts[1]));
                break;
            case "booking":
                // The server moves the newest booking on: "booking Underway" (a status), "booking pickup 120" (minutes ago).
                List<String> ids = server.bookingIds();
                if ("pickup".equals(parts[1])) {
                    server.setBookingPickupMinutesAgo(ids.get(ids.size() - 1), Integer.parseInt(parts[2]));
                } else {
                    server.setBookingStatus(ids.get(ids.size() - 1), parts[1]);
                }
                break;
            case "relaunch":
                // The user opens the app again from the launcher; the server and what the app stored stay.
                app = AppDriver.launch();
                break;
            case "server":
                System.out.println("server: " + callServer(line.split(" ")));
                break;
            default:
                throw new IllegalArgumentException("Unknown step: " + line);
        }
    }

    /** NAME=VALUE pairs; a value runs to the next NAME= or the end, so it may have spaces. */
    private static Map<String, String> extras(String text) {
        Map<String, String> extras = new LinkedHashMap<>();
        // Splits only before a space that is followed by NAME=. For example, "a=x y b=z" gives
        // a="x y" and b="z". A piece without "=" is dropped, and a repeated name keeps its last
        // value.
        for (String pair : text.trim().split(" (?=[A-Za-z_]+=)")) {
            if (pair.contains("=")) extras.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        return extras;
    }

    /**
     * Calls a public test-side method of the server stand-in: server NAME ARG..., each argument
     * read as the method's parameter takes it ("null" for none), e.g. server setEmail a@b.no null.
     */
    private Object callServer(String[] words) throws Exception {
        // The first public method with this name and argument count is taken; overloads with the
        // same count are not told apart.
        for (Method method : BackendServer.class.getMethods()) {
            if (method.getName().equals(words[1]) && method.getParameterCount() == words.length - 2) {
                Object[] args = new Object[words.length - 2];
                for (int i = 0; i < args.length; i++) {
                    Class<?> type = method.getParameterTypes()[i];
                    String word = words[i + 2];
                    // Only int, double and boolean parameters are converted; any other type gets
                    // the word as a String. "null" into a primitive parameter makes invoke fail.
                    args[i] = "null".equals(word) ? null : type == int.class ? Integer.valueOf(word)
                        : type == double.class ? Double.valueOf(word) : type == boolean.class ? Boolean.valueOf(word) : word;
                }
                return method.invoke(server, args);
            }
        }
        throw new IllegalArgumentException("No server method " + words[1] + " with " + (words.length - 2) + " arguments");
    }

    private void show(String step) {
        Activity activity = app.activity();
        StringBuilder out = new StringBuilder("== after '" + step + "': " + activity.getClass().getSimpleName());
        if (activity.isFinishing()) out.append(" (finishing)");
        if (activity instanceof FragmentActivity) {
            List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                out.append(fragment instanceof DialogFragment ? " | dialog " : " | fragment ").append(fragment.getClass().getSimpleName());
            }
        }
        System.out.println(out);
        List<String> passed = app.passedThrough();
        // Screens on the way are printed only when there was more than the one now in front.
        if (passed.size() > 1 || (passed.size() == 1 && !passed.get(0).equals(activity.getClass().getSimpleName()))) {
            System.out.println("   (screens on the way: " + String.join(" > ", passed) + ")");
        }
        List<String> lines = new ArrayList<>();
        describe(app.root(), "  ", lines);
        lines.forEach(System.out::println);
        Toast toast = ShadowToast.getLatestToast();
        // Only the latest toast is checked, so an earlier toast in the same step is not printed.
        if (toast != null && toast != toastShown) {
            System.out.println("  toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
            toastShown = toast;
        }
        List<JsonObject> tracked = server.trackedEvents();
        if (tracked.size() > trackedShown) {
            System.out.println("  posted to /track: " + tracked.subList(trackedShown, tracked.size()));
            trackedShown = tracked.size();
        }
    }

    private static void describe(View view, String indent, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() > 0 ? idName(view) : null;
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (id != null || (text != null && !text.isEmpty())) {
            lines.add(indent + view.getClass().getSimpleName() + (id != null ? " #" + id : "")
                + (text != null && !text.isEmpty() ? " \"" + text + "\"" : "") + (view.isEnabled() ? "" : " (disabled)")
                + (view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? " (on)" : " (off)")
                    : view instanceof Checkable && ((Checkable) view).isChecked() ? " (checked)" : ""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), indent + "  ", lines);
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }
}
