// Stand-in for Huawei HMS com.huawei.hms.location.LocationSettingsResponse (HMS is not served by the registry).
package com.huawei.hms.location;

/** The answer to a settings check that passed. */
public class LocationSettingsResponse {}
