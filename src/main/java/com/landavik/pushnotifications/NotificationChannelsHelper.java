package com.landavik.pushnotifications;

/**
 * The notification channels the app posts on.
 */
public final class NotificationChannelsHelper {

    private NotificationChannelsHelper() {
    }

    public enum NotificationChannels {
        /** Changes to the user's trips: driver on the way, arrived, trip done. */
        ORDER_STATUS("order_status");

        private final String channelId;

        NotificationChannels(String channelId) {
            this.channelId = channelId;
        }

        public String getChannelId() {
            return channelId;
        }
    }
}
