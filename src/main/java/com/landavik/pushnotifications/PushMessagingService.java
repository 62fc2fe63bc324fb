package com.landavik.pushnotifications;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives the push messages about the user's trips and shows each in its channel; a tap opens
 * the trip, or its rating for a "Feedback" message. Keeps the device's push token for the
 * bookings the app sends.
 */
public class PushMessagingService extends FirebaseMessagingService {

    private static final String DATA_ORDER_ID = "OrderId";
    private static final String DATA_MESSAGE = "Message";
    private static final String DATA_ACTION = "Action";

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        Map<String, String> data = message.getData();
        String orderId = data.get(DATA_ORDER_ID);
        // A message without an OrderId is dropped, since there is no trip to show or open.
        if (orderId == null) {
            return;
        }
        // Message and Action may be null and are passed on as they are.
        PushUtil.showNotification(this, NotificationChannelsHelper.NotificationChannels.ORDER_STATUS, orderId,
            data.get(DATA_MESSAGE), data.get(DATA_ACTION));
    }

    @Override
    public void onNewToken(@NonNull String token) {
        // This overwrites the stored token, and the previous token is not kept.
        new PushTokenStore(this).setPushToken(token);
    }
}
