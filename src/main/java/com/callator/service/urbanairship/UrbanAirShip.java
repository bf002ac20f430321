/*
 * Sets up Airship once it is ready: it enables user notifications, registers a notification
 * channel on Android O and later, and installs a notification listener. When a notification is
 * opened, its type, id, handle, url and slug extras are copied into a map. That map becomes a
 * PushMessage through buildPushMessage, which is handed to PushHandler along with the App
 * instance. All the other listener callbacks only log the event, and the config options come from
 * the Autopilot base class unchanged.
 */
package com.callator.service.urbanairship;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.callator.App;
import com.callator.push.PushHandler;
import com.callator.push.PushMessage;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.Autopilot;
import com.urbanairship.UAirship;
import com.urbanairship.push.NotificationActionButtonInfo;
import com.urbanairship.push.NotificationInfo;
import com.urbanairship.push.NotificationListener;
import com.urbanairship.push.notifications.NotificationChannelCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Airship autopilot: enables notifications, registers the notification channel and
 * listens for notification events, forwarding opened notifications to the app's push handling.
 */

public class UrbanAirShip extends Autopilot {
    /**
     * Airship calls this after takeoff, so the push manager is ready to configure here and the
     * listener is in place before any notification events arrive.
     */
    @Override
    public void onAirshipReady(UAirship airship) {
        airship.getPushManager().setUserNotificationsEnabled(true);
        //initialise channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager)
                    UAirship.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            // Notification channels exist only from API 26, which is why this sits inside the
            // version check. Registering through Airship's channel registry makes "customChannel"
            // available to Airship notifications at default importance.
            NotificationChannelCompat channel = new NotificationChannelCompat("customChannel", "Test", NotificationManager.IMPORTANCE_DEFAULT);
            airship.getPushManager().getNotificationChannelRegistry().createNotificationChannel(channel);
        }

        // A single listener instance receives every posted, opened, action and dismissed event for
        // the app's notifications.
        airship.getPushManager().setNotificationListener(new NotificationListener() {
            /**
             * A notification was posted.
             * @param notification Notification Information
             */

            @Override
            public void onNotificationPosted(NotificationInfo notification) {
                // Notification was posted
                Log.i("URBAN AIR SHIP", "Notification posted. Alert: "
                        + notification.getMessage().getAlert()
                        + ". NotificationId: "
                        + notification.getNotificationId());
            }

            @Override
            public boolean onNotificationOpened(NotificationInfo notification) {
                // Notification was opened
                Map<String, String> options = new HashMap<>();
                // Only these five extras are copied. Keys missing from the message leave no entry
                // in the map, so buildPushMessage falls back to its defaults for them.
                if (notification != null) {
                    if (notification.getMessage() != null) {
                        if (notification.getMessage().containsKey("type")) {
                            options.put("type", notification.getMessage().getExtra("type"));
                        }
                        if (notification.getMessage().containsKey("id")) {
                            options.put("id", notification.getMessage().getExtra("id"));
                        }
                        if (notification.getMessage().containsKey("handle")) {
                            options.put("handle", notification.getMessage().getExtra("handle"));
                        }
                        if (notification.getMessage().containsKey("url")) {
                            options.put("url", notification.getMessage().getExtra("url"));
                        }
                        if (notification.getMessage().containsKey("slug")) {
                            options.put("slug", notification.getMessage().getExtra("slug"));
                        }
                    }
                    PushMessage mPushMessage = buildPushMessage(notification.getMessage().getTitle(), notification.getMessage().getAlert(), options);
                    // The open is routed through the app-wide instance rather than an Activity, so
                    // no UI context is needed here.
                    PushHandler.Companion.handlePushMessage(App.getInstance(), mPushMessage);
                    Log.i("URBAN AIR SHIP", "Notification opened. Alert: "
                            + notification.getMessage().getAlert()
                            + ". NotificationId: "
                            + notification.getNotificationId());

                }

                // Returning true tells Airship the app has handled the open, which skips Airship's
                // default launch behaviour; true is returned even when notification is null.
                return true ;
            }

            @Override
            public boolean onNotificationForegroundAction(NotificationInfo notification, NotificationActionButtonInfo actionButtonInfo) {
                // Notification action button was clicked
                Log.i("URBAN AIR SHIP", "Notification foreground action. Button ID: "
                        + actionButtonInfo.getButtonId()
                        + ". NotificationId: "
                        + notification.getNotificationId());
                // Returning false leaves the foreground button action to Airship's default
                // handling.
                return false;
            }

            @Override
            public void onNotificationBackgroundAction(NotificationInfo notification, NotificationActionButtonInfo actionButtonInfo) {
                // Notification action button was clicked
                Log.i("URBAN AIR SHIP", "Notification background action. Button ID: "
                        + actionButtonInfo.getButtonId()
                        + ". NotificationId: "
                        + notification.getNotificationId());
            }

            @Override
            public void onNotificationDismissed(NotificationInfo e) {
                Log.i("URBAN AIR SHIP", "Notification dismissed. Alert: "
                        + e.getMessage().getAlert()
                        + ". Notification ID: "
                        + e.getNotificationId());
            }
        });


    }

    /**
     * Delegates to the Autopilot default, so the config is whatever the base class resolves from
     * the context.
     */
    @Override
    public AirshipConfigOptions createAirshipConfigOptions(Context context) {
        return super.createAirshipConfigOptions(context);
    }

    /**
     * Builds a PushMessage from the title, alert body and extras map. Every field except type
     * defaults to "" when its key is absent, while type stays null if missing. For example,
     * options {type:"x", id:"42"} yield type "x", id "42", and an empty slug, handle and url.
     */
    private PushMessage buildPushMessage (String title, String body, Map<String, String> options) {
        String mType = "";
        String mId = "";
        String mSlug = "";
        String mHandle = "";
        String mURL = "";
        String mSmallPhoto = "";
        String mPhoto = "";
        String mContentDescription = "";

        mType = options.get("type");
        mId = options.get("id") != null ? options.get("id") : "";
        mSlug = options.get("slug") != null ? options.get("slug") : "";
        mHandle = options.get("handle") != null ? options.get("handle") : "";
        mURL = options.get("url") != null ? options.get("url") : "";
        // onNotificationOpened never puts icon, description or image into the map, so for that
        // caller these three fields are always "".
        mSmallPhoto = options.get("icon") != null ? options.get("icon") : "";
        mContentDescription = options.get("description") != null ? options.get("description") : "";
        mPhoto = options.get("image") != null ? options.get("image") : "";

        // The last two arguments are the fixed values "push" and "" for every message built here.
        PushMessage mPushMessage = new PushMessage(title, body,
                mSmallPhoto, mContentDescription, mPhoto,
                mType, mId, mSlug, mHandle, mURL,
                "push", ""
        );
        return mPushMessage;
    }
}
