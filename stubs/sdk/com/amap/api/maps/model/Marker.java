/*
 * Stand-in for AMap's com.amap.api.maps.model.Marker: a marker on the map. Nothing is drawn; showing its
 * info window asks the map's InfoWindowAdapter for the window's view (see AMap).
 */
package com.amap.api.maps.model;

public class Marker {
    /** the map's side of a marker: how its info window is shown */
    public interface Host {
        void showInfoWindow(Marker marker);
    }

    private final Host host;
    private final MarkerOptions options;
    private float rotateAngle;
    private int pixelX = -1;
    private int pixelY = -1;

    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        this.options = options;
    }

    public void setRotateAngle(float angle) {
        rotateAngle = angle;
    }

    /** pins the marker to a point of the map view instead of a geographic position */
    public void setPositionByPixels(int x, int y) {
        pixelX = x;
        pixelY = y;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return null;
    }
}
