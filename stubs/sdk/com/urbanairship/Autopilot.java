// Stand-in for Airship's com.urbanairship.Autopilot (urbanairship-core is not served by the registry).
package com.urbanairship;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Subclasses configure Airship once it is ready. */
public class Autopilot {
    /** Starts the Autopilot the manifest names under com.urbanairship.autopilot, if any. */
    static void automaticTakeOff(Context context, UAirship airship) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String name = info.metaData == null ? null : info.metaData.getString("com.urbanairship.autopilot");
            if (name == null) return;
            Autopilot autopilot = (Autopilot) Class.forName(name).getDeclaredConstructor().newInstance();
            autopilot.createAirshipConfigOptions(context);
            autopilot.onAirshipReady(airship);
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Airship autopilot cannot start", e);
        }
    }

    public void onAirshipReady(UAirship airship) {}

    /** null: Airship loads its default config. */
    public AirshipConfigOptions createAirshipConfigOptions(Context context) {
        return null;
    }
}
