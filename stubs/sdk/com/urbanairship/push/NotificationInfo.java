// Stand-in for Airship's com.urbanairship.push.NotificationInfo (urbanairship-core is not served by the registry).
package com.urbanairship.push;

/** A posted notification: its push message and notification id. */
public class NotificationInfo {
    private final PushMessage message;
    private final int notificationId;

    public NotificationInfo(PushMessage message, int notificationId) {
        this.message = message;
        this.notificationId = notificationId;
    }

    public PushMessage getMessage() { return message; }

    public int getNotificationId() { return notificationId; }
}
