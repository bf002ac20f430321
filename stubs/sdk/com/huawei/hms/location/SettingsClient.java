// Stand-in for Huawei HMS com.huawei.hms.location.SettingsClient (HMS is not served by the registry).
package com.huawei.hms.location;

import com.huawei.hmf.tasks.Task;

/** Checks the device's location settings: this stand-in device always satisfies them. */
public class SettingsClient {
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        return Task.forResult(new LocationSettingsResponse());
    }
}
