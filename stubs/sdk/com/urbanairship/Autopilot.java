// Stand-in for Airship's com.urbanairship.Autopilot (urbanairship-core is not served by the registry).
package com.urbanairship;

import android.content.Context;

/** Subclasses configure Airship once it is ready. */
public class Autopilot {
    public void onAirshipReady(UAirship airship) {}

    /** null: Airship loads its default config. */
    public AirshipConfigOptions createAirshipConfigOptions(Context context) {
        return null;
    }
}
