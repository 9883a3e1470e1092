/*
 * Stand-in for AMap's com.amap.api.location.AMapLocationListener. The app uses two SDK generations: the 1.x
 * listener (an android.location.LocationListener, KYMapLocationListener) and the 2.x one (only
 * onLocationChanged(AMapLocation), LocationActivity); the plain-Location callback has a default here so
 * that both compile against one interface.
 */
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);

    @Override
    default void onLocationChanged(Location location) {
    }
}
