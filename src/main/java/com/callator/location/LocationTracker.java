/*
 * Delivers periodic device positions to a LocationListener through either the Google Play services
 * or the Huawei HMS fused location client. The constructor picks one platform, creates its client
 * and callback, and then builds its request. startLocationUpdates and stopLocationUpdates later
 * repeat the same choice to register and remove that callback. Each result is reduced to its
 * latest fix as a LatLng and passed to the listener. Updates come normally every 60 seconds and at
 * most every 30, and only after the device has moved the given minimum distance.
 */
package com.callator.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationAvailability;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationResult;
import com.huawei.hms.location.LocationServices;
import com.callator.util.Logger;
import com.callator.cashback.DeviceInfo;

import java.util.List;

public class LocationTracker {
    private Context context;
    private LocationListener listener;

    // Google LocationServices client
    private com.google.android.gms.location.FusedLocationProviderClient gmsClient;

    // Huawei LocationServices client
    private FusedLocationProviderClient huaweiClient;

    private LocationRequest gmsRequest;
    private com.huawei.hms.location.LocationRequest huaweiRequest;
    private com.google.android.gms.location.LocationCallback gmsCallback;
    private LocationCallback huaweiCallback;

    /**
     * Client setup runs before the request is built, and both steps, like the later start and stop
     * calls, evaluate the same platform test. One platform's client, request and callback fields
     * are therefore set, and the other platform's fields stay null.
     */
    public LocationTracker(Context context, LocationListener listener, float minimumDisplacement) {
        this.context = context;
        this.listener = listener;
        initLocationClient();
        configureRequest(minimumDisplacement);
    }

    private void initLocationClient() {

        // Google Play services is used whenever it is available or the brand is not "huawei"
        // (ignoring case), so HMS is chosen only on a Huawei-branded device without Play services.
        if (DeviceInfo.Companion.isGooglePlayServicesAvailable(context) || !DeviceInfo.Companion.getBrand().equalsIgnoreCase("huawei")) {
            // GMS
            gmsClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(context);

            gmsCallback = new com.google.android.gms.location.LocationCallback() {
                @Override
                public void onLocationAvailability(com.google.android.gms.location.LocationAvailability locationAvailability) {
                    super.onLocationAvailability(locationAvailability);
                }

                @Override
                public void onLocationResult(com.google.android.gms.location.LocationResult locationResult) {
                    // Only the last location of a batch reaches the listener.
                    LatLng current = new LatLng(locationResult.getLastLocation().getLatitude(), locationResult.getLastLocation().getLongitude());
                    listener.onLocationReceived(current);
                }
            };
        } else {
            // HMS
            huaweiClient = LocationServices.getFusedLocationProviderClient(context);
            huaweiCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    Logger.Companion.log("Location", "Huawei location fetched");
                    Logger.Companion.log("Location", "Latitute" + locationResult.getLastLocation().getLatitude() + " Longitude" + locationResult.getLastLocation().getLongitude());
                    // Every location in the batch is logged, but the listener still receives only
                    // the last one.
                    List<Location> locations = locationResult.getLocations();
                    if (!locations.isEmpty()) {
                        for (Location location : locations) {
                            Logger.Companion.log("Location", "onLocationResult location[Longitude,Latitude,Accuracy]:" + location.getLongitude() + "," + location.getLatitude() + "," + location.getAccuracy());
                        }
                    }

                    LatLng current = new LatLng(locationResult.getLastLocation().getLatitude(), locationResult.getLastLocation().getLongitude());
                    listener.onLocationReceived(current);
                }

                @Override
                public void onLocationAvailability(LocationAvailability locationAvailability) {
                    if (locationAvailability != null) {
                        locationAvailability.isLocationAvailable();
                    }
                }
            };

        }
    }

    private void configureRequest(float minimumDisplacement) {

        if (DeviceInfo.Companion.isGooglePlayServicesAvailable(context) || !DeviceInfo.Companion.getBrand().equalsIgnoreCase("huawei")) {
            // GMS
            gmsRequest = new LocationRequest();
            // Both platforms use the same settings: a 60 s normal interval, a 30 s fastest
            // interval, high accuracy, and the caller's minimum displacement in meters.
            gmsRequest.setInterval(60000L);
            gmsRequest.setFastestInterval(30000L);
            gmsRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            gmsRequest.setSmallestDisplacement(minimumDisplacement);
        } else {
            // HMS
            huaweiRequest = new com.huawei.hms.location.LocationRequest();
            huaweiRequest.setInterval(60000L);
            huaweiRequest.setFastestInterval(30000L);
            huaweiRequest.setPriority(com.huawei.hms.location.LocationRequest.PRIORITY_HIGH_ACCURACY);
            huaweiRequest.setSmallestDisplacement(minimumDisplacement);
        }
    }

    public void stopLocationUpdates() {

        // Removes the same callback instance that startLocationUpdates registered.
        if (DeviceInfo.Companion.isGooglePlayServicesAvailable(context) || !DeviceInfo.Companion.getBrand().equalsIgnoreCase("huawei")) {
            // GMS
            gmsClient.removeLocationUpdates(gmsCallback);
        } else {
            // HMS
            huaweiClient.removeLocationUpdates(huaweiCallback);
        }

    }

    public void startLocationUpdates() {

        // Updates start only if fine or coarse location permission is granted; otherwise the
        // method returns without requesting updates, and the listener receives nothing.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (DeviceInfo.Companion.isGooglePlayServicesAvailable(context) || !DeviceInfo.Companion.getBrand().equalsIgnoreCase("huawei")) {
            // GMS
            gmsClient.requestLocationUpdates(gmsRequest, gmsCallback, Looper.myLooper());
        } else {
            // HMS
            huaweiClient.requestLocationUpdates(huaweiRequest, huaweiCallback, Looper.myLooper());
        }

    }

    /**
     * Implemented by the caller, it receives the latest fix as latitude and longitude on each
     * result.
     */
    public interface LocationListener {
        void onLocationReceived(LatLng location);
    }
}
