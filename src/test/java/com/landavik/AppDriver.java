package com.landavik;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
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

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app from its launcher as AppLauncher does, for tests: settles the main looper, follows
 * started activities, taps and types into views found by id name or text.
 */
public final class AppDriver {

    private ActivityController<? extends Activity> current;

    private Activity launcher;

    public static AppDriver launch() throws InterruptedException {
        AppDriver driver = new AppDriver();
        driver.current = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        driver.launcher = driver.current.get();
        driver.settle();
        return driver;
    }

    /** Opens the app from its launcher again, as a link does, with these string extras. */
    public void launchAgain(Map<String, String> extras) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class);
        extras.forEach(intent::putExtra);
        current = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup();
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

    /** Lets the looper, its clock and background work run for about two seconds. */
    public void settle() throws InterruptedException {
        for (int round = 0; round < 40; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View decor = current.get().getWindow().getDecorView();
            if (decor.getWidth() > 0 && decor.getHeight() > 0) {
                decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            Intent next = shadowOf(current.get()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = Robolectric.buildActivity(activityClass(next), next).setup();
            }
            Thread.sleep(50);
        }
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

    /** Hands a push message with this data to the app's messaging service, as the push service does. */
    public void receivePush(Map<String, String> data) throws Exception {
        messagingService().onMessageReceived(new RemoteMessage.Builder("app").setData(data).build());
        settle();
    }

    /** Gives the app's messaging service a new device token, as the push service does. */
    public void newPushToken(String token) throws Exception {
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
        posted.get(posted.size() - 1).contentIntent.send();
        settle();
    }

    @SuppressWarnings("unchecked")
    private static FirebaseMessagingService messagingService() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        String name = context.getPackageManager().resolveService(event, 0).serviceInfo.name;
        return (FirebaseMessagingService) Robolectric.buildService((Class<? extends Service>) Class.forName(name)).create().get();
    }

    public View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return current.get().getWindow().getDecorView();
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
