// Stand-in for Airship's com.urbanairship.push.notifications.NotificationChannelRegistry (urbanairship-core is not served by the registry).
package com.urbanairship.push.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.urbanairship.UAirship;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps the channels Airship was asked to make and makes them on the device (API 26+). */
public class NotificationChannelRegistry {
    private final Map<String, NotificationChannelCompat> channels = new LinkedHashMap<>();

    public void createNotificationChannel(NotificationChannelCompat channel) {
        synchronized (channels) { channels.put(channel.getId(), channel); }
        Context context = UAirship.getApplicationContext();
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(channel.getId(), channel.getName(), channel.getImportance()));
        }
    }

    public NotificationChannelCompat getNotificationChannelSync(String id) {
        synchronized (channels) { return channels.get(id); }
    }
}
