// Stand-in for Airship's com.urbanairship.push.PushManager (urbanairship-core is not served by the registry).
package com.urbanairship.push;

import com.urbanairship.push.notifications.NotificationChannelRegistry;

/** Whether the user allows notifications, the channels made, and who hears of notification events. */
public class PushManager {
    private final NotificationChannelRegistry channelRegistry = new NotificationChannelRegistry();
    private boolean userNotificationsEnabled;
    private NotificationListener notificationListener;
    private int registrationRequests;

    public synchronized void setUserNotificationsEnabled(boolean enabled) { userNotificationsEnabled = enabled; }

    public synchronized boolean getUserNotificationsEnabled() { return userNotificationsEnabled; }

    public NotificationChannelRegistry getNotificationChannelRegistry() { return channelRegistry; }

    public synchronized void setNotificationListener(NotificationListener listener) { notificationListener = listener; }

    public synchronized NotificationListener getNotificationListener() { return notificationListener; }

    /** Asks for the push token to be sent again (counted; there is no Airship backend here). */
    public synchronized void updateRegistration() { registrationRequests++; }

    public synchronized int getRegistrationRequests() { return registrationRequests; }
}
