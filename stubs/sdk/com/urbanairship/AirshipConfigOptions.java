// Stand-in for Airship's com.urbanairship.AirshipConfigOptions (urbanairship-core is not served by the registry).
package com.urbanairship;

/** Airship's configuration; the app only passes it through. */
public class AirshipConfigOptions {}
