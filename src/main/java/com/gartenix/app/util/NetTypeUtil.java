package com.gartenix.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetTypeUtil {
    /**
     * 当前网络类型
     */
    public static NetTypeEnum checkNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one not yet connected, counts as disabled.
        if (info == null || !info.isConnected())
            return NetTypeEnum.TYPE_NET_WORK_DISABLED;
        // Every connected type other than Wi-Fi, such as Ethernet, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetTypeEnum.TYPE_WIFI : NetTypeEnum.TYPE_MOBILE;
    }
}
