// Stand-in for Airship's com.urbanairship.UAirship (urbanairship-core is not served by the registry).
package com.urbanairship;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageManager;

import com.urbanairship.analytics.Analytics;
import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.channel.NamedUser;
import com.urbanairship.push.PushManager;

/** The one Airship instance: push manager, channel, named user and analytics, all kept in memory. */
public class UAirship {
    private static UAirship shared;
    private static Context appContext;

    private final PushManager pushManager = new PushManager();
    private final AirshipChannel channel = new AirshipChannel();
    private final NamedUser namedUser = new NamedUser();
    private final Analytics analytics = new Analytics();

    /** The instance; the first call takes off, handing it to the app's autopilot. */
    public static synchronized UAirship shared() {
        if (shared == null) {
            shared = new UAirship();
            Autopilot.automaticTakeOff(getApplicationContext(), shared);
        }
        return shared;
    }

    /** The application context Airship was started with, else the running application. */
    public static Context getApplicationContext() {
        if (appContext == null) appContext = ActivityThread.currentApplication();
        return appContext;
    }

    public static PackageManager getPackageManager() {
        return getApplicationContext().getPackageManager();
    }

    public PushManager getPushManager() { return pushManager; }

    public AirshipChannel getChannel() { return channel; }

    public NamedUser getNamedUser() { return namedUser; }

    public Analytics getAnalytics() { return analytics; }
}
