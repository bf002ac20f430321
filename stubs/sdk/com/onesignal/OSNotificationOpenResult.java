// Stand-in for the OneSignal push SDK (3.x API; the served 3.16.1 needs the old android.support libraries and crashes here): the notification a user opened.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
}
