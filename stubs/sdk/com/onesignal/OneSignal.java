// Stand-in for the OneSignal push SDK (3.x API; the served 3.16.1 needs the old android.support libraries and crashes here): keeps the notification handlers, the subscription observers and this device's subscription (a player id made at init).
package com.onesignal;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OneSignal {
    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    static NotificationOpenedHandler openedHandler;
    static NotificationReceivedHandler receivedHandler;
    static OSSubscriptionState subscription = new OSSubscriptionState(false, null);
    private static final List<OSSubscriptionObserver> observers = new ArrayList<>();

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void addSubscriptionObserver(OSSubscriptionObserver observer) {
        observers.add(observer);
    }

    /** A notification arrives on this device: the received handler hears of it. */
    public static void deliver(OSNotification notification) {
        if (receivedHandler != null) receivedHandler.notificationReceived(notification);
    }

    /** The user taps a notification: the opened handler hears of it. */
    public static void open(OSNotificationOpenResult result) {
        if (openedHandler != null) openedHandler.notificationOpened(result);
    }

    public static class Builder {
        private NotificationOpenedHandler opened;
        private NotificationReceivedHandler received;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            opened = handler;
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            received = handler;
            return this;
        }

        /** Registers the handlers and subscribes this device, telling the observers of the change. */
        public void init() {
            openedHandler = opened;
            receivedHandler = received;
            if (subscription.getSubscribed()) return;
            OSSubscriptionState from = subscription;
            subscription = new OSSubscriptionState(true, UUID.randomUUID().toString());
            for (OSSubscriptionObserver o : new ArrayList<>(observers))
                o.onOSSubscriptionChanged(new OSSubscriptionStateChanges(from, subscription));
        }
    }
}
