package com.gartenix.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AMapUtil {
    /**
     * 定位时间（毫秒）转成 yyyy-MM-dd HH:mm:ss
     */
    public static String convertToTime(long time) {
        // A new formatter is built on every call; the result uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }
}
