/*
 * Builds and posts Android notifications for pushes, either a plain one or a rich one with a
 * title, long text and pictures fetched through Glide. Both show methods follow the same sequence:
 * create a one-shot PendingIntent keyed by DateUtils' current day-time code, create the channel
 * named by channelId on API 26 and later, make a high-priority builder, apply the shared small
 * icon and accent color, and set the auto-cancel flag. The Context passed to the constructor is
 * kept for the object's whole life. It is used for resources, for looking up the notification
 * service and for Glide loads.
 */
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
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.disrupt.callator.R;
import com.bumptech.glide.Glide;
import com.callator.util.Logger;
import com.callator.helpers.date.DateUtils;

public class PushNotifier {
  private Context context;

  public PushNotifier(Context context) {
    this.context = context;
  }

  /**
   * Gives the push color resource on API 21 and later, and plain white on older versions.
   */
  private int accentColor() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return ContextCompat.getColor(context, R.color.push);
    } else {
      return Color.WHITE;
    }
  }

  /**
   * Gives the small icon for both show methods; both API branches return the same drawable.
   */
  private @DrawableRes
  int smallIcon() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return R.drawable.ic_notification;
    } else {
      return R.drawable.ic_notification;
    }
  }

  /**
   * Shows channelId itself as the content text, and tapping the notification fires
   * notificationIntent once.
   */
  public void showNotification(Intent notificationIntent, String channelId) {
    // This code becomes the PendingIntent request code, so calls that get different codes receive
    // separate PendingIntents even when their intents are equal.
    int requestID = DateUtils.Companion.currentDayTimeCode();

    // FLAG_ONE_SHOT lets the PendingIntent be sent only once, so the intent fires on the first tap
    // only.
    @SuppressLint("WrongConstant") PendingIntent pendingIntent =
        PendingIntent.getActivity(
            context,
            requestID,
            notificationIntent,
            PendingIntent.FLAG_ONE_SHOT);

    NotificationManager mNotificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // Channels exist only from API 26. Creating a channel whose ID already exists does not add a
    // duplicate. A failure is logged and not rethrown, so the notification is still built and
    // posted.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel channel =
          new NotificationChannel(channelId, "title", NotificationManager.IMPORTANCE_DEFAULT);
      // getSystemService may return null; in that case channel creation is skipped, and so is the
      // notify call at the end.
      if (mNotificationManager != null) {
        try {
          mNotificationManager.createNotificationChannel(channel);
        } catch (Exception e) {
          Logger.LogHolder.error("Push", "wrong payload crash");
        }
      }
    }

    // Build notification
    @SuppressLint("WrongConstant") NotificationCompat.Builder notificationBuilder =
        new NotificationCompat.Builder(context,channelId)
            .setPriority(Notification.PRIORITY_HIGH);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      notificationBuilder.setVibrate(new long[] {});
    }


    notificationBuilder
        .setAutoCancel(true)
        .setSmallIcon(smallIcon())
        .setColor(accentColor())
        .setContentIntent(pendingIntent).setContentText(channelId);

    Notification notification = notificationBuilder.build();

    // The flag is ORed in after build, in addition to setAutoCancel above, so tapping clears the
    // notification.
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    // The notify ID is fixed at 0, so each call replaces the notification posted by the previous
    // call to this method.
    if (mNotificationManager != null) mNotificationManager.notify(0, notification);
  }

  /**
   * Uses channelId as the title and title as the text; description, icon and image are optional,
   * and an empty string means absent. These three must not be null, because equals is called on
   * them. Glide's get() blocks until the bitmap arrives, so this method must run off the main
   * thread.
   */
  public void showRichNotification(String channelId,String title,String description,String icon,String image, Intent notifyIntent) {
    Bitmap bigIcon = null;
    Bitmap largeIcon = null;
    // Used as both the request code and the notify ID, so rich notifications with different codes
    // stay side by side, while one with the same code replaces the earlier one.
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

    NotificationCompat.Builder mBuilder =
        new NotificationCompat.Builder(context,channelId)
            .setPriority(Notification.PRIORITY_HIGH);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      mBuilder.setVibrate(new long[] {});
    }


    mBuilder.setChannelId(channelId);
    mBuilder.setAutoCancel(true)
        .setContentIntent(pendingIntent)
        .setSmallIcon(smallIcon())
        .setColor(accentColor())
        .setContentTitle(channelId)
        .setContentText(title);

    // With a description, the big-text style is used, and a non-empty icon URL is loaded as the
    // large icon; if that load fails, the launcher mipmap is used instead.
    if (!description.equals("")) {

      if (!icon.equals("")) {
        try {
          largeIcon =
              Glide.with(context)
                  .asBitmap()
                  .load(icon)
                  .submit()
                  .get();
        } catch (Exception e) {
          largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        }
        mBuilder.setLargeIcon(largeIcon);
      }
      NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle().bigText(description);

      mBuilder.setStyle(bigStyle);
    }
    // A non-empty image replaces any big-text style set above, since the builder keeps only the
    // last style. Example: description "d", icon "", image "p" gives big text first, then big
    // picture in its place, and no large icon.
    if (!image.equals("")) {

      // The icon is loaded again here; if this load fails, whatever large icon the description
      // branch set stays in place.
      try {
        if (!icon.equals("")) {
          final Bitmap bmp =
              Glide.with(context)
                  .asBitmap()
                  .load(icon)
                  .submit()
                  .get();

          mBuilder.setLargeIcon(bmp);
        }
      } catch (Exception e) {
        // the notification is shown without a large icon
      }

      try {
        bigIcon =
            Glide.with(context)
                .asBitmap()
                .load(image)
                .submit()
                .get();
      } catch (Exception e) {
        // the big picture style is shown without a picture
      }

      // If the picture load failed, bigIcon stays null and the style has no picture.
      // bigLargeIcon(null) hides the large icon while the notification is expanded.
      NotificationCompat.BigPictureStyle bigPictureStyle =
          new NotificationCompat.BigPictureStyle().bigPicture(bigIcon).bigLargeIcon(null);

      mBuilder.setStyle(bigPictureStyle);
    }
    Notification notification = mBuilder.build();

    notification.flags |= Notification.FLAG_AUTO_CANCEL;

    if (mNotificationManager != null) {
      mNotificationManager.notify(NOTIFY_ID, notification);
    }
  }
}
