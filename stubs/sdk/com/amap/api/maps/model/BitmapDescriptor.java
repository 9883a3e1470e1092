/*
 * Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptor: a marker's icon (here only its hue).
 */
package com.amap.api.maps.model;

public class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
