/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (legacy package), a billing service that
 * can't be had here. Its IWXAPI plays an installed WeChat app: sendReq(PayReq) leaves the order unpaid (the
 * user cancels, errCode -2) unless a test's own call setPaid(notifyUrl) made it pay: then, as WeChat's server
 * would, it notifies the merchant's notify URL that prepay_id was paid (errCode 0). Either way it comes back
 * to the app as WeChat does, by starting the app's <package>.wxapi.WXPayEntryActivity with the errCode.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WXAPIFactory {
    private static volatile String paidNotifyUrl;

    /** for tests only: the merchant's notify URL, WeChat then pays; null (the default) leaves payments unpaid */
    public static void setPaid(String notifyUrl) {
        paidNotifyUrl = notifyUrl;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            private String registered = appId;

            @Override
            public boolean registerApp(String appId) {
                registered = appId;
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                // This stub always answers true, unlike the WeChat SDK, which reports whether
                // WeChat is installed on the device.
                return true;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                // This stub always answers true, while the WeChat SDK answers whether the
                // installed WeChat supports the open API.
                return true;
            }

            @Override
            public boolean sendReq(final PayReq req) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final int errCode = paidNotifyUrl != null && notifyMerchant(paidNotifyUrl, req.prepayId) ? 0 : -2;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                backToApp(context, errCode, req.prepayId);
                            }
                        });
                    }
                }).start();
                return true;
            }
        };
    }

    private static void backToApp(Context context, int errCode, String prepayId) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("_wxapi_baseresp_errcode", errCode);
        intent.putExtra("_wxapi_payresp_prepayid", prepayId);
        context.startActivity(intent);
    }

    private static boolean notifyMerchant(String notifyUrl, String prepayId) {
        try {
            String query = "prepay_id=" + URLEncoder.encode(prepayId == null ? "" : prepayId, "UTF-8") + "&result_code=SUCCESS";
            HttpURLConnection conn = (HttpURLConnection) new URL(notifyUrl + (notifyUrl.contains("?") ? "&" : "?") + query).openConnection();
            try (InputStream in = conn.getInputStream()) {
                while (in.read() >= 0) {
                }
            }
            return conn.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        }
    }
}
