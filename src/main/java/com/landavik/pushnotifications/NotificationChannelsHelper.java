package com.landavik.pushnotifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.landavik.R;

/**
 * The notification channels the app posts on.
 */
public final class NotificationChannelsHelper {

    private NotificationChannelsHelper() {
    }

    /**
     * Makes the channels known to the system (Android 8 and later), where the user can turn each
     * on or off; again on every start, which keeps what the user chose.
     */
    public static void createChannels(Context context) {
        // Notification channels exist only from API 26; older versions post without one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // IMPORTANCE_HIGH lets these show as heads-up notifications. Changing the value here does
        // not change a channel that already exists.
        manager.createNotificationChannel(new NotificationChannel(NotificationChannels.ORDER_STATUS.getChannelId(),
            context.getString(R.string.notification_channel_order_status), NotificationManager.IMPORTANCE_HIGH));
    }

    public enum NotificationChannels {
        /** Changes to the user's trips: driver on the way, arrived, trip done. */
        ORDER_STATUS("order_status");

        /**
         * The system stores the channel under this id. A new id creates a new channel and leaves
         * the old one in the settings.
         */
        private final String channelId;

        NotificationChannels(String channelId) {
            this.channelId = channelId;
        }

        public String getChannelId() {
            return channelId;
        }
    }
}
