package com.gartenix.app.util;

/**
 * 定位服务得到的当前位置
 */
public class Constants {
    /**
     * Shared static state: doubles read 0 and strings null until they are set.
     */
    public static double latitude;
    public static double longitude;
    public static String adcode;
    public static String locationCity;
    public static String locationStreet;
}
