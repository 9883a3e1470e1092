/*
 * Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptorFactory: the default marker icons by hue.
 */
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {
    public static final float HUE_GREEN = 120.0F;
    public static final float HUE_BLUE = 240.0F;

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
