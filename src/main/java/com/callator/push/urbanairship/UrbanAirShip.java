/*
 * Sets up Airship once it is ready: it turns on user notifications, registers a default-importance
 * channel on API 26 and later, and installs a listener that handles posted and opened
 * notifications. The listener converts each one into a PushModel through toMessage and
 * buildMessage, then hands it to PushHandler. A push whose type is null or empty goes to the basic
 * tracking and open calls. A push with a type goes to the typed calls.
 */
package com.callator.push.urbanairship;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;

import com.callator.App;
import com.callator.push.PushHandler;
import com.callator.push.PushModel;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.Autopilot;
import com.urbanairship.UAirship;
import com.urbanairship.push.NotificationActionButtonInfo;
import com.urbanairship.push.NotificationInfo;
import com.urbanairship.push.notifications.NotificationChannelCompat;

import java.util.HashMap;
import java.util.Map;

public class UrbanAirShip extends Autopilot {

  @Override
  public void onAirshipReady(UAirship airship) {
    airship.getPushManager().setUserNotificationsEnabled(true);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      int importance = NotificationManager.IMPORTANCE_DEFAULT;

      NotificationChannelCompat channel_price = new NotificationChannelCompat("airshipChannelId", "airshipChannelName", importance);
      airship.getPushManager().getNotificationChannelRegistry().createNotificationChannel(channel_price);
    }

    airship.getPushManager()
        .setNotificationListener(new com.urbanairship.push.NotificationListener() {
          // This callback and the other two empty ones do nothing app-specific for action buttons
          // or dismissals.
          @Override public boolean onNotificationForegroundAction(NotificationInfo message, NotificationActionButtonInfo actionButtonInfo) {
            return false;
          }

          @Override public void onNotificationBackgroundAction(NotificationInfo message, NotificationActionButtonInfo actionButtonInfo) {

          }

          @Override public void onNotificationDismissed(NotificationInfo message) {

          }

          // A posted push is only tracked here. For an untyped push, PushHandler gets an empty
          // first argument and just the alert text.
          @Override public void onNotificationPosted(NotificationInfo message) {
            PushModel pushObject = toMessage(message);
            // pushes without a type keep only their message
            if (pushObject.getType() == null || pushObject.getType().isEmpty()) {
              PushHandler.INSTANCE.trackAirshipBasicPushReceived("",pushObject.getPushMessage());
            } else {
              PushHandler.INSTANCE.trackAirshipPushReceived(pushObject);
            }
          }

          // Returning true tells Airship that the open is handled here, so Airship does not launch
          // the app's default activity itself. Both branches use the App instance as their
          // context.
          @Override public boolean onNotificationOpened(NotificationInfo message) {
            PushModel pushObject = toMessage(message);
            if (pushObject.getType() == null || pushObject.getType().isEmpty()) {
              PushHandler.INSTANCE.trackPushAndOpen(App.getInstance(), pushObject);
            } else {
              PushHandler.INSTANCE.startPushActivity(App.getInstance(), pushObject);
            }
            return true;
          }
        });
  }

  /**
   * Adds nothing to the superclass result and returns it unchanged.
   */
  @Nullable @Override public AirshipConfigOptions createAirshipConfigOptions(Context context) {
    return super.createAirshipConfigOptions(context);
  }

  /**
   * Copies only type, id, handle, url and slug from the extras. icon, description and image are
   * never put in this map, so buildMessage always gives empty strings for them. Example: extras
   * {type: "brand", id: "7"} produce a map with just those two entries.
   */
  private PushModel toMessage(NotificationInfo urbanAirshipMessage) {
    Map<String, String> pushPayloadMapData = new HashMap<>();
    if (urbanAirshipMessage.getMessage().containsKey("type")) {
      pushPayloadMapData.put("type", urbanAirshipMessage.getMessage().getExtra("type"));
    }
    if (urbanAirshipMessage.getMessage().containsKey("id")) {
      pushPayloadMapData.put("id", urbanAirshipMessage.getMessage().getExtra("id"));
    }
    if (urbanAirshipMessage.getMessage().containsKey("handle")) {
      pushPayloadMapData.put("handle", urbanAirshipMessage.getMessage().getExtra("handle"));
    }
    if (urbanAirshipMessage.getMessage().containsKey("url")) {
      pushPayloadMapData.put("url", urbanAirshipMessage.getMessage().getExtra("url"));
    }
    if (urbanAirshipMessage.getMessage().containsKey("slug")) {
      pushPayloadMapData.put("slug", urbanAirshipMessage.getMessage().getExtra("slug"));
    }

    return buildMessage(urbanAirshipMessage.getMessage().getTitle(), urbanAirshipMessage.getMessage().getAlert(),pushPayloadMapData);
  }

  private PushModel buildMessage(String title, String message, Map<String, String> msgMap) {
    // Only type stays null when absent, while every other field becomes an empty string. The
    // listener's null-or-empty check depends on this to pick the untyped path.
    String type = msgMap.get("type");
    String id = msgMap.get("id") != null ? msgMap.get("id") : "";
    String slug = msgMap.get("slug") != null ? msgMap.get("slug") : "";
    String handle = msgMap.get("handle") != null ? msgMap.get("handle") : "";
    String url = msgMap.get("url") != null ? msgMap.get("url") : "";
    String icon = msgMap.get("icon") != null ? msgMap.get("icon") : "";
    String description = msgMap.get("description") != null ? msgMap.get("description") : "";
    String image = msgMap.get("image") != null ? msgMap.get("image") : "";
    return new PushModel(title, message, icon, description, image, type, id, slug, handle, url,"push","","");
  }
}
