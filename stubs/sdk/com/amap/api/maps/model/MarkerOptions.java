/*
 * Stand-in for AMap's com.amap.api.maps.model.MarkerOptions: what AMap.addMarker makes a marker from.
 */
package com.amap.api.maps.model;

public class MarkerOptions {
    float anchorU = 0.5F;
    float anchorV = 1.0F;
    BitmapDescriptor icon;
    String title;
    boolean draggable;

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
