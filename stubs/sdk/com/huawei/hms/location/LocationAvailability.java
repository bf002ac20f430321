// Stand-in for Huawei HMS com.huawei.hms.location.LocationAvailability (HMS is not served by the registry).
package com.huawei.hms.location;

public class LocationAvailability {
    private final boolean available;

    public LocationAvailability(boolean available) { this.available = available; }

    public boolean isLocationAvailable() { return available; }
}
