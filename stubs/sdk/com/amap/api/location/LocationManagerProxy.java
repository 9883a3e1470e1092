/*
 * Stand-in for AMap's com.amap.api.location.LocationManagerProxy (location SDK 1.x): a requested listener
 * gets the device's position (DeviceLocation: a setting) on the main thread at once, then every minTime ms
 * whenever it has moved at least minDistance metres, until its updates are removed.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, Runnable> requests = new HashMap<>();

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public void requestLocationUpdates(final String provider, final long minTime, final float minDistance, final AMapLocationListener listener) {
        removeUpdates(listener);
        Runnable update = new Runnable() {
            private AMapLocation last;

            @Override
            public void run() {
                handler.postDelayed(this, minTime);
                AMapLocation location = DeviceLocation.read(provider);
                if (location != null && (last == null || last.distanceTo(location) >= minDistance)) {
                    last = location;
                    listener.onLocationChanged(location);
                }
            }
        };
        requests.put(listener, update);
        handler.post(update);
    }

    public void removeUpdates(AMapLocationListener listener) {
        Runnable update = requests.remove(listener);
        if (update != null)
            handler.removeCallbacks(update);
    }

    /** the 1.x SDK's spelling of destroy: ends every request */
    public void destory() {
        for (Runnable update : requests.values())
            handler.removeCallbacks(update);
        requests.clear();
    }
}
