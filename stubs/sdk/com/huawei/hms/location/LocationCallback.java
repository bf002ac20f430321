// Stand-in for Huawei HMS com.huawei.hms.location.LocationCallback (HMS is not served by the registry).
package com.huawei.hms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {}

    public void onLocationAvailability(LocationAvailability locationAvailability) {}
}
