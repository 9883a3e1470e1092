/*
 * Stand-in for Alipay's SDK com.alipay.sdk.app.PayTask (old "mobile securitypay" jar: pay(String)), a billing
 * service that can't be had here. It answers unpaid (resultStatus 6001, the user left the cashier) unless a
 * test's own call setPaid(true) made it pay: then, as Alipay's server would, it notifies the merchant's
 * notify_url (from the order string) that out_trade_no was paid, and answers 9000.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
    private static volatile boolean paid;

    /** for tests only: whether the next payments are made (true) or left unpaid (false, the default) */
    public static void setPaid(boolean paid) {
        PayTask.paid = paid;
    }

    /**
     * The activity is ignored: no cashier is shown, whereas the SDK's PayTask opens Alipay's
     * payment page from it.
     */
    public PayTask(Activity activity) {
    }

    /** runs the payment of the signed order string; blocks; returns resultStatus={..};memo={..};result={..} */
    public String pay(String orderInfo) {
        if (!paid)
            return "resultStatus={6001};memo={用户中途取消};result={}";
        try {
            String query = "out_trade_no=" + URLEncoder.encode(field(orderInfo, "out_trade_no"), "UTF-8")
                    + "&total_fee=" + URLEncoder.encode(field(orderInfo, "total_fee"), "UTF-8")
                    + "&trade_status=TRADE_SUCCESS";
            String notifyUrl = field(orderInfo, "notify_url");
            HttpURLConnection conn = (HttpURLConnection) new URL(notifyUrl + (notifyUrl.contains("?") ? "&" : "?") + query).openConnection();
            try (InputStream in = conn.getInputStream()) {
                while (in.read() >= 0) {
                }
            }
            if (conn.getResponseCode() != 200)
                return "resultStatus={6002};memo={网络连接出错};result={}";
        } catch (Exception e) {
            return "resultStatus={6002};memo={网络连接出错};result={}";
        }
        return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
    }

    private static String field(String orderInfo, String key) {
        Matcher m = Pattern.compile("(?:^|&)" + key + "=\"([^\"]*)\"").matcher(orderInfo);
        return m.find() ? m.group(1) : "";
    }
}
