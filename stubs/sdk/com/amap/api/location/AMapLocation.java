/*
 * Stand-in for AMap's com.amap.api.location.AMapLocation: a fix, an android.location.Location as in the
 * SDK (latitude, longitude, provider, time, extras), with the 2.x SDK's error code (0: a fix).
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
