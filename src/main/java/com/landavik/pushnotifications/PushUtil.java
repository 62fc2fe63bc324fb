/*
 * Posts a notification about an order that opens BookingFlowActivity when tapped. The
 * PendingIntent request code and the notification id are both orderId.hashCode(), so a later push
 * for the same order replaces the earlier notification. FLAG_UPDATE_CURRENT refreshes the extras
 * of the existing PendingIntent. The action string selects the intent's extras, and
 * cancelNotifications removes every notification this app has posted.
 */
package com.landavik.pushnotifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.landavik.R;
import com.landavik.booking.BookingFlowActivity;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import timber.log.Timber;

public abstract class PushUtil {

    private static final String INTENT_ACTION_FEEDBACK = "Feedback";

    public static void showNotification(@Nonnull Context context,
                                        @Nonnull NotificationChannelsHelper.NotificationChannels channel,
                                        @Nonnull String orderId,
                                        @Nullable String message,
                                        @Nullable String action) {
        // FLAG_IMMUTABLE states the mutability that recent Android versions require every
        // PendingIntent to declare.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                orderId.hashCode(),
                createIntentForAction(context, action, orderId),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, channel.getChannelId())
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_local_taxi)
                .setContentTitle(context.getText(R.string.app_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(contentIntent)
                .build();

        Timber.i("Send notification to panel!");
        getNotificationManager(context).notify(orderId.hashCode(), notification);
    }

    private static Intent createIntentForAction(@Nonnull Context context,
                                                @Nullable String action,
                                                @Nonnull String orderId) {
        // A switch on a null String throws NullPointerException, so a null action is mapped to ""
        // and falls through to the default branch.
        if (action == null) {
            action = "";
        }

        Intent intent = new Intent();
        switch (action) {
            case INTENT_ACTION_FEEDBACK:
                intent.setClass(context, BookingFlowActivity.class);
                intent.putExtra(BookingFlowActivity.INTENT_EXTRA_ORDER_ID, orderId);
                intent.putExtra(BookingFlowActivity.INTENT_EXTRA_FEEDBACK_PUSH, true);
                // With CLEAR_TOP and SINGLE_TOP, an existing BookingFlowActivity in the task is
                // brought forward and receives the intent through onNewIntent, and any activities
                // above it are finished.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            // Any other action, including null, opens the same screen with only the order id and
            // without the feedback flag.
            default:
                intent.setClass(context, BookingFlowActivity.class);
                intent.putExtra(BookingFlowActivity.INTENT_EXTRA_ORDER_ID, orderId);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        return intent;
    }

    private static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void cancelNotifications(Context context) {
        getNotificationManager(context).cancelAll();
    }
}
