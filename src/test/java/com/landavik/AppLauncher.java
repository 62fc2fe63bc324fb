package com.landavik;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.landavik.stubserver.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;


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

    private AppDriver app;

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
        String[] parts = line.split(" ", 3);
        switch (parts[0]) {
            case "tap":
                app.tap(line.substring(4).trim());
                break;
            case "type":
                app.type(parts[1], parts.length > 2 ? parts[2] : "");
                break;
            case "back":
                app.back();
                break;
            case "shot":
                View view = app.root();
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
        if (passed.size() > 1 || (passed.size() == 1 && !passed.get(0).equals(activity.getClass().getSimpleName()))) {
            System.out.println("   (screens on the way: " + String.join(" > ", passed) + ")");
        }
        List<String> lines = new ArrayList<>();
        describe(app.root(), "  ", lines);
        lines.forEach(System.out::println);
    }

    private static void describe(View view, String indent, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() > 0 ? idName(view) : null;
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (id != null || (text != null && !text.isEmpty())) {
            lines.add(indent + view.getClass().getSimpleName() + (id != null ? " #" + id : "")
                + (text != null && !text.isEmpty() ? " \"" + text + "\"" : "") + (view.isEnabled() ? "" : " (disabled)")
                + (view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? " (on)" : " (off)") : ""));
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
