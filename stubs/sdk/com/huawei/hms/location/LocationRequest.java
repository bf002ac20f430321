// Stand-in for Huawei HMS com.huawei.hms.location.LocationRequest (HMS is not served by the registry).
package com.huawei.hms.location;

/** How often and how precisely the app wants location updates. */
public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private int priority = 102;
    private long interval = 3600000L;
    private long fastestInterval = 600000L;
    private float smallestDisplacement;

    public static LocationRequest create() { return new LocationRequest(); }

    public int getPriority() { return priority; }

    public void setPriority(int priority) { this.priority = priority; }

    public long getInterval() { return interval; }

    public void setInterval(long interval) { this.interval = interval; }

    public long getFastestInterval() { return fastestInterval; }

    public void setFastestInterval(long fastestInterval) { this.fastestInterval = fastestInterval; }

    public float getSmallestDisplacement() { return smallestDisplacement; }

    public void setSmallestDisplacement(float smallestDisplacement) { this.smallestDisplacement = smallestDisplacement; }
}
