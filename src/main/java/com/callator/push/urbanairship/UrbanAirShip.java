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
import com.urbanairship.push.d_2;
import com.urbanairship.push.e_2;
import com.urbanairship.push.m.g_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets up Airship push handling and turns incoming Airship messages into PushModel objects.
 */
public class UrbanAirShip extends Autopilot {

  @Override
  public void a(UAirship airship) {
    airship.A().U(true);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      int importance = NotificationManager.IMPORTANCE_DEFAULT;

      // The channel is registered only on Android O and later, where channels exist.
      g_2 channel_price = new g_2("airshipChannelId", "airshipChannelName", importance);
      airship.A().z().e(channel_price);
    }

    airship.A()
        .T(new com.urbanairship.push.g_2() {
          // Always returns false, whatever the message or button.
          @Override public boolean e(e_2 message, d_2 actionButtonInfo) {
            return false;
          }

          @Override public void b(e_2 message, d_2 actionButtonInfo) {

          }

          @Override public void d(e_2 message) {

          }

          @Override public void a(e_2 message) {
            PushModel pushObject = toMessage(message);
            // pushes without a type keep only their message
            if (pushObject.getType() == null || pushObject.getType().isEmpty()) {
              PushHandler.INSTANCE.storeTitleAndMessage("",pushObject.getPushMessage());
            } else {
              PushHandler.INSTANCE.storePushModel(pushObject);
            }
          }

          // Always returns true. Untyped pushes are only tracked and opened; typed pushes start
          // the push activity.
          @Override public boolean c(e_2 message) {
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
   * Adds nothing and returns the parent's options unchanged.
   */
  @Nullable @Override public AirshipConfigOptions f(Context context) {
    return super.f(context);
  }

  /**
   * Only type, id, handle, url and slug are copied. Because of this, buildMessage always gets
   * empty icon, description and image values.
   */
  private PushModel toMessage(e_2 urbanAirshipMessage) {
    Map<String, String> pushPayloadMapData = new HashMap<>();
    if (urbanAirshipMessage.b().b("type")) {
      pushPayloadMapData.put("type", urbanAirshipMessage.b().i("type"));
    }
    if (urbanAirshipMessage.b().b("id")) {
      pushPayloadMapData.put("id", urbanAirshipMessage.b().i("id"));
    }
    if (urbanAirshipMessage.b().b("handle")) {
      pushPayloadMapData.put("handle", urbanAirshipMessage.b().i("handle"));
    }
    if (urbanAirshipMessage.b().b("url")) {
      pushPayloadMapData.put("url", urbanAirshipMessage.b().i("url"));
    }
    if (urbanAirshipMessage.b().b("slug")) {
      pushPayloadMapData.put("slug", urbanAirshipMessage.b().i("slug"));
    }

    PushModel pushObject = buildMessage(urbanAirshipMessage.b().C(), urbanAirshipMessage.b().f(),pushPayloadMapData);
    return pushObject;
  }

  /**
   * Type may remain null; every other payload field defaults to an empty string. The source is
   * always "push".
   */
  private PushModel buildMessage(String title, String message, Map<String, String> msgMap) {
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
