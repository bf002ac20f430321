// Stand-in for Airship's com.urbanairship.push.fcm.AirshipFirebaseIntegration (urbanairship-fcm is not served by the registry).
package com.urbanairship.push.fcm;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.urbanairship.UAirship;
import com.urbanairship.push.NotificationInfo;
import com.urbanairship.push.NotificationListener;
import com.urbanairship.push.PushMessage;

import java.util.concurrent.atomic.AtomicInteger;

/** Hands FCM messages and token refreshes to Airship. */
public class AirshipFirebaseIntegration {
    private static final AtomicInteger nextNotificationId = new AtomicInteger(1);

    /** An Airship push (one with an alert) is posted: the notification listener hears of it. */
    public static void processMessageSync(Context context, RemoteMessage message) {
        PushMessage push = new PushMessage(message.getData());
        if (push.getAlert() == null) return;
        NotificationListener listener = UAirship.shared().getPushManager().getNotificationListener();
        if (listener != null) listener.onNotificationPosted(new NotificationInfo(push, nextNotificationId.getAndIncrement()));
    }

    public static void processNewToken(Context context) {
        UAirship.shared().getPushManager().updateRegistration();
    }
}
