package com.gartenix.app.util;

/**
 * 网络类型
 */
public enum NetTypeEnum {
    /**
     * Any connected network that is not Wi-Fi counts as TYPE_MOBILE.
     */
    TYPE_WIFI, TYPE_MOBILE, TYPE_NET_WORK_DISABLED
}
