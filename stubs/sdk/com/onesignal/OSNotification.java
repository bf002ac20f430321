// Stand-in for the OneSignal push SDK (3.x API; the served 3.16.1 needs the old android.support libraries and crashes here): a received notification.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
