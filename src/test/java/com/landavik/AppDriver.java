package com.landavik;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app from its launcher as AppLauncher does, for tests: settles the main looper, follows
 * started activities, taps and types into views found by id name or text.
 */
public final class AppDriver {

    private ActivityController<? extends Activity> current;

    /** The activities below the current one that are still open; those that started the one above for a result wait for it. */
    private final Deque<ActivityController<? extends Activity>> below = new ArrayDeque<>();
    private final Deque<Boolean> waitsForResult = new ArrayDeque<>();

    /** The activities that came to the front, in order, since {@link #passedThrough()} was last asked. */
    private final List<String> passed = new ArrayList<>();

    private Activity lastFinished;

    public static AppDriver launch() throws InterruptedException {
        AppDriver driver = new AppDriver();
        driver.current = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        driver.settle();
        return driver;
    }

    public Activity activity() {
        return current.get();
    }

    /** Lets the looper, its clock and background work run for about two seconds. */
    public void settle() throws InterruptedException {
        for (int round = 0; round < 40; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View decor = current.get().getWindow().getDecorView();
            if (decor.getWidth() > 0 && decor.getHeight() > 0) {
                decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            Intent next = shadowOf(current.get()).getNextStartedActivity();
            if (next != null) {
                ShadowActivity.IntentForResult forResult = shadowOf(current.get()).getNextStartedActivityForResult();
                if (!current.get().isFinishing()) {
                    waitsForResult.push(forResult != null && forResult.intent.filterEquals(next));
                    below.push(current.pause());
                }
                current = Robolectric.buildActivity(activityClass(next), next).setup();
                passed.add(current.get().getClass().getSimpleName());
            } else if (current.get().isFinishing() && !below.isEmpty()) {
                returnToCaller();
            }
            Thread.sleep(50);
        }
    }

    /**
     * The finished activity's result goes to the one below it, which comes back to the front; one
     * that finished meanwhile is closed and the one below it comes back instead.
     */
    private void returnToCaller() {
        Activity finished = current.get();
        ActivityController<? extends Activity> caller = below.pop();
        if (waitsForResult.pop()) {
            shadowOf(caller.get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
        lastFinished = finished;
        current.destroy();
        current = caller;
        if (caller.get().isFinishing() && !below.isEmpty()) {
            returnToCaller();
        } else {
            caller.resume();
            passed.add(caller.get().getClass().getSimpleName() + " (back)");
        }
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
        List<String> list = new ArrayList<>(passed);
        passed.clear();
        return list;
    }

    public void tap(String idOrText) throws InterruptedException {
        View target = find(root(), idOrText);
        if (target == null) throw new IllegalStateException("Nothing to tap: " + idOrText);
        ClickableSpan[] links = target instanceof TextView && ((TextView) target).getText() instanceof Spanned
            ? ((Spanned) ((TextView) target).getText()).getSpans(0, ((TextView) target).length(), ClickableSpan.class)
            : new ClickableSpan[0];
        if (links.length > 0) {
            links[0].onClick(target);
        } else {
            target.performClick();
        }
        settle();
    }

    public void type(String id, String text) {
        View field = find(root(), id);
        if (!(field instanceof EditText)) throw new IllegalStateException("No field: " + id);
        ((EditText) field).setText(text);
    }

    /** True when a shown text on the screen reads exactly this. */
    public boolean shows(String text) {
        return find(root(), text) != null;
    }

    /** The screen as text, one shown view a line (id name and text), for assertion messages. */
    public String screen() {
        StringBuilder out = new StringBuilder(activity().getClass().getSimpleName()).append('\n');
        describe(root(), "", out);
        return out.toString();
    }

    private static void describe(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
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
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) return dialogs.get(i);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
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
            View v = view;
            while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            return v != null && v.isClickable() ? v : view;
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
}
