package com.gartenix.amap;

/**
 * 一次定位的结果：经纬度、定位方式与定位时间
 */
public class KYLocation {
    private double lng;
    private double lat;
    private String locMode;
    private String locTime;

    /**
     * Longitude comes first, then latitude; the two are not checked against each other.
     */
    public void setLocation(double lng, double lat) {
        this.lng = lng;
        this.lat = lat;
    }

    public void setLocMode(String locMode) {
        this.locMode = locMode;
    }

    public void setLocTime(String locTime) {
        this.locTime = locTime;
    }
}
