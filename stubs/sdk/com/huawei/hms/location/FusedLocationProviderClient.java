// Stand-in for Huawei HMS com.huawei.hms.location.FusedLocationProviderClient (HMS is not served by the registry).
package com.huawei.hms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The device's location provider: it hands the last location set on it (setLastLocation) to
 * every registered callback, at registration and on each new location.
 */
public class FusedLocationProviderClient {
    private static final Map<LocationCallback, Handler> callbacks = new LinkedHashMap<>();
    private static Location lastLocation;

    public static void setLastLocation(Location location) {
        Map<LocationCallback, Handler> targets;
        synchronized (callbacks) {
            lastLocation = location;
            targets = new LinkedHashMap<>(callbacks);
        }
        for (Map.Entry<LocationCallback, Handler> e : targets.entrySet()) deliver(e.getKey(), e.getValue(), location);
    }

    public Task<Location> getLastLocation() {
        synchronized (callbacks) { return Task.forResult(lastLocation); }
    }

    /**
     * This stub ignores the request, unlike HMS, which sets the update rate from the request's
     * interval and priority. Updates come only from setLastLocation, and the current last location
     * is delivered at once on registration.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        Location location;
        synchronized (callbacks) {
            callbacks.put(callback, handler);
            location = lastLocation;
        }
        deliver(callback, handler, location);
        return Task.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        synchronized (callbacks) { callbacks.remove(callback); }
        return Task.forResult(null);
    }

    private static void deliver(LocationCallback callback, Handler handler, Location location) {
        if (location == null) return;
        handler.post(() -> {
            synchronized (callbacks) { if (!callbacks.containsKey(callback)) return; }
            callback.onLocationAvailability(new LocationAvailability(true));
            callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        });
    }
}
