package com.callator.push.firebase;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.DrawableRes;
import androidx.core.app.k;

import com.disrupt.callator.R;
import com.callator.GlideRequestsProvider;
import com.callator.util.Logger;
import com.callator.helpers.date.DateUtils;

public class PushNotifier {
  private Context context;

  public PushNotifier(Context context) {
    this.context = context;
  }

  /**
   * Lollipop and later use the push colour resource; older versions fall back to white.
   */
  private int accentColor() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return androidx.core.content.a.d(context, R.color.push);
    } else {
      return Color.WHITE;
    }
  }

  private @DrawableRes
  int smallIcon() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return R.drawable.ic_notification;
    } else {
      return R.drawable.ic_notification;
    }
  }

  public void showNotification(Intent notificationIntent, String channelId) {
    // Request codes from the day-time code keep separate pending intents from replacing each
    // other.
    int requestID = DateUtils.Companion.currentDayTimeCode();

    @SuppressLint("WrongConstant") PendingIntent pendingIntent =
        PendingIntent.getActivity(
            context,
            requestID,
            notificationIntent,
            PendingIntent.FLAG_ONE_SHOT);

    NotificationManager mNotificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // Channels exist only from Android O; a creation failure is logged and the notification is
    // still posted.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel channel =
          new NotificationChannel(channelId, "title", NotificationManager.IMPORTANCE_DEFAULT);
      if (mNotificationManager != null) {
        try {
          mNotificationManager.createNotificationChannel(channel);
        } catch (Exception e) {
          Logger.LogHolder.error("Push", "wrong payload crash");
        }
      }
    }

    // Build notification
    @SuppressLint("WrongConstant") k.e_2 notificationBuilder =
        new k.e_2(context,channelId)
            .A(Notification.PRIORITY_HIGH);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      notificationBuilder.I(new long[] {});
    }


    notificationBuilder
        .h(true)
        .D(smallIcon())
        .k(accentColor())
        .m(pendingIntent).n(channelId);

    Notification notification = notificationBuilder.c();

    // Auto-cancel is set on the built notification, so tapping it dismisses it.
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    // The fixed id 0 makes each plain notification replace the previous one.
    if (mNotificationManager != null) mNotificationManager.notify(0, notification);
  }

  /**
   * Description, icon and image must not be null, since equals("") is called on each; an empty
   * string skips that part.
   */
  public void showRichNotification(String channelId,String title,String description,String icon,String image, Intent notifyIntent) {
    Bitmap bigIcon = null;
    Bitmap largeIcon = null;
    // This code serves as both request code and notification id, so rich notifications with
    // different codes stack instead of replacing.
    final int NOTIFY_ID = DateUtils.Companion.currentDayTimeCode();

    //Create intent for taping on notification
    PendingIntent pendingIntent =
        PendingIntent.getActivity(context, NOTIFY_ID, notifyIntent,
            PendingIntent.FLAG_ONE_SHOT);

    NotificationManager mNotificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel channel = new NotificationChannel(channelId,
          "title",
          NotificationManager.IMPORTANCE_DEFAULT);
      if (mNotificationManager != null) {
        try {
          mNotificationManager.createNotificationChannel(channel);
        } catch (Exception e) {
          Logger.LogHolder.error("Push", "wrong payload crash");
        }
      }
    }

    k.e_2 mBuilder =
        new k.e_2(context,channelId)
            .A(Notification.PRIORITY_HIGH);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      mBuilder.I(new long[] {});
    }


    mBuilder.H(channelId);
    mBuilder.h(true)
        .m(pendingIntent)
        .D(smallIcon())
        .k(accentColor())
        .o(channelId)
        .n(title);

    // The large icon is only loaded here when a description is present. If loading fails, the
    // launcher icon is used instead.
    if (!description.equals("")) {

      if (!icon.equals("")) {
        try {
          largeIcon =
              GlideRequestsProvider.getRequests(context)
                  .g()
                  .E0(icon)
                  .H0()
                  .get();
        } catch (Exception e) {
          largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        }
        mBuilder.v(largeIcon);
      }
      k.c_2 bigStyle = new k.c_2().h(description);

      mBuilder.F(bigStyle);
    }
    if (!image.equals("")) {

      try {
        // The icon is fetched again for image pushes; if this fails, any icon set earlier stays.
        if (!icon.equals("")) {
          final Bitmap bmp =
              GlideRequestsProvider.getRequests(context)
                  .g()
                  .E0(icon)
                  .H0()
                  .get();

          mBuilder.v(bmp);
        }
      } catch (Exception e) {
        // the notification is shown without a large icon
      }

      try {
        bigIcon =
            GlideRequestsProvider.getRequests(context)
                .g()
                .E0(image)
                .H0()
                .get();
      } catch (Exception e) {
        // the big picture style is shown without a picture
      }

      k.b_2 bigPictureStyle =
          new k.b_2().i(bigIcon).h(null);

      mBuilder.F(bigPictureStyle);
    }
    Notification notification = mBuilder.c();

    notification.flags |= Notification.FLAG_AUTO_CANCEL;

    if (mNotificationManager != null) {
      mNotificationManager.notify(NOTIFY_ID, notification);
    }
  }
}
