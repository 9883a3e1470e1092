/*
 * Stand-in for AMap's com.amap.api.location.AMapLocation: a fix, an android.location.Location as in the
 * SDK (latitude, longitude, provider, time, extras).
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(String provider) {
        super(provider);
    }
}
