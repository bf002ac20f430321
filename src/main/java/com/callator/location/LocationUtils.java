/*
 * Static checks against the application context: whether the GPS provider is switched on and
 * whether location permission has been granted.
 */
package com.callator.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.callator.App;

public class LocationUtils {

    public static boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is tested, so network-based location being on does not make this
        // true.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean hasLocationPermission(){
        // Either coarse or fine permission is enough.
        return  ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

}
