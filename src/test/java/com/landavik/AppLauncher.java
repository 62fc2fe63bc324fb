package com.landavik;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.landavik.stubserver.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the host would: the backend stand-in on localhost, the app pointed at it, the
 * launcher activity under Robolectric. Plays the steps file given as -Dsteps=FILE, one step a line:
 * tap ID-or-text, type ID text, back, show, shot FILE.png. After each step it prints the screen.
 * Run: mvn -q test -Dtest=AppLauncher -Dsteps=steps.txt
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    private BackendServer server;

    private ActivityController<? extends Activity> current;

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
        current = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        settle();
        show("start");
        String steps = System.getProperty("steps");
        if (steps == null || steps.isEmpty()) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get(steps))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            step(line);
            settle();
            show(line);
        }
    }

    private void step(String line) throws Exception {
        String[] parts = line.split(" ", 3);
        Activity activity = current.get();
        switch (parts[0]) {
            case "tap":
                View target = find(root(), line.substring(4).trim());
                if (target == null) throw new IllegalStateException("Nothing to tap: " + line);
                target.performClick();
                break;
            case "type":
                View field = find(root(), parts[1]);
                if (!(field instanceof EditText)) throw new IllegalStateException("No field: " + parts[1]);
                ((EditText) field).setText(parts.length > 2 ? parts[2] : "");
                break;
            case "back":
                activity.onBackPressed();
                break;
            case "shot":
                View view = root();
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(parts[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                break;
            case "show":
                break;
            default:
                throw new IllegalArgumentException("Unknown step: " + line);
        }
    }

    /**
     * Lets the main looper, its clock and background work run for about two seconds, drawing the
     * window each round (animations advance as it is drawn) and following started activities.
     */
    private void settle() throws InterruptedException {
        for (int round = 0; round < 40; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View decor = current.get().getWindow().getDecorView();
            if (decor.getWidth() > 0 && decor.getHeight() > 0) {
                decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            Intent next = shadowOf(current.get()).getNextStartedActivity();
            if (next != null) {
                current = Robolectric.buildActivity(activityClass(next), next).setup();
            }
            Thread.sleep(50);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return current.get().getWindow().getDecorView();
    }

    private void show(String step) {
        Activity activity = current.get();
        StringBuilder out = new StringBuilder("== after '" + step + "': " + activity.getClass().getSimpleName());
        if (activity.isFinishing()) out.append(" (finishing)");
        if (activity instanceof FragmentActivity) {
            List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                out.append(fragment instanceof DialogFragment ? " | dialog " : " | fragment ").append(fragment.getClass().getSimpleName());
            }
        }
        System.out.println(out);
        List<String> lines = new ArrayList<>();
        describe(root(), "  ", lines);
        lines.forEach(System.out::println);
    }

    private static void describe(View view, String indent, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() > 0 ? idName(view) : null;
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (id != null || (text != null && !text.isEmpty())) {
            lines.add(indent + view.getClass().getSimpleName() + (id != null ? " #" + id : "")
                + (text != null && !text.isEmpty() ? " \"" + text + "\"" : "") + (view.isEnabled() ? "" : " (disabled)"));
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

    private static View find(View view, String idOrText) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() > 0 && idOrText.equals(idName(view))) return view;
        if (view instanceof TextView && idOrText.contentEquals(((TextView) view).getText())) {
            return clickable(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), idOrText);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View clickable(View view) {
        View v = view;
        while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        return v != null && v.isClickable() ? v : view;
    }
}
