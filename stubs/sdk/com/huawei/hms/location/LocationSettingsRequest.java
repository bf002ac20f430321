// Stand-in for Huawei HMS com.huawei.hms.location.LocationSettingsRequest (HMS is not served by the registry).
package com.huawei.hms.location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The location requests whose settings are to be checked. */
public class LocationSettingsRequest {
    private final List<LocationRequest> requests;
    private final boolean alwaysShow;

    private LocationSettingsRequest(List<LocationRequest> requests, boolean alwaysShow) {
        this.requests = Collections.unmodifiableList(new ArrayList<>(requests));
        this.alwaysShow = alwaysShow;
    }

    public List<LocationRequest> getLocationRequests() { return requests; }

    public boolean isAlwaysShow() { return alwaysShow; }

    public static final class Builder {
        private final List<LocationRequest> requests = new ArrayList<>();
        private boolean alwaysShow;

        public Builder addLocationRequest(LocationRequest request) { requests.add(request); return this; }

        public Builder setAlwaysShow(boolean show) { alwaysShow = show; return this; }

        public LocationSettingsRequest build() { return new LocationSettingsRequest(requests, alwaysShow); }
    }
}
