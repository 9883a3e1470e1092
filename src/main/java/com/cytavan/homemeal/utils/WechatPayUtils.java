package com.cytavan.homemeal.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 微信支付工具
 */
public class WechatPayUtils {

    /** 手机的 IPv4 地址（统一下单的终端 IP）；没有联网的网卡时为本机回环地址 */
    public static String getPhoneIp() {
        try {
            // getNetworkInterfaces can return null when there are no interfaces, hence the null
            // check.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en != null && en.hasMoreElements(); ) {
                // Returns the first non-loopback IPv4 address in enumeration order; IPv6 addresses
                // are skipped.
                for (Enumeration<InetAddress> addresses = en.nextElement().getInetAddresses(); addresses.hasMoreElements(); ) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address)
                        return address.getHostAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no IPv4 address is found or the lookup throws.
        return "127.0.0.1";
    }
}
