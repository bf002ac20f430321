// Stand-in for Airship's com.urbanairship.push.notifications.NotificationChannelCompat (urbanairship-core is not served by the registry).
package com.urbanairship.push.notifications;

/** A notification channel: id, name and importance. */
public class NotificationChannelCompat {
    private final String id;
    private final CharSequence name;
    private final int importance;

    public NotificationChannelCompat(String id, CharSequence name, int importance) {
        this.id = id;
        this.name = name;
        this.importance = importance;
    }

    public String getId() { return id; }

    public CharSequence getName() { return name; }

    public int getImportance() { return importance; }
}
