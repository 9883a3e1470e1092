/*
 * Stand-in for AMap's com.amap.api.services.geocoder.RegeocodeQuery: a point to reverse-geocode and the
 * radius (metres) of the places to list around it.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;
    final float radius;
    final String latLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }
}
