/*
 * Builds an order string of quoted key=value pairs from an Alipay model and hands it to the Alipay
 * SDK's PayTask on a new background thread. The raw result string comes back only through the
 * caller's Handler, as a Message whose what is SDK_PAY_FLAG and whose obj is the result, so the
 * Handler must be ready before toAlipay is called.
 */
package com.cytavan.homemeal.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.cytavan.homemeal.model.Order.pay.Alipay;
import com.cytavan.homemeal.simplecache.ACache;

/**
 * <p/>
 * 支付宝支付
 * <p/>
 */
public class AlipayUtils {

    /**
     * Message code the Handler checks to recognise a payment result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * 传入alipay对象 上下文环境 handler
     *
     * @param alipay
     * @param context
     * @param handler
     */
    public static void toAlipay(Alipay alipay, final Context context, Handler handler) {

        // 订单
        String orderInfo = "partner=" + "\"" + alipay.getPartner() + "\"";
        orderInfo += "&seller_id=" + "\"" + alipay.getSeller_id() + "\"";
        orderInfo += "&out_trade_no=" + "\"" + alipay.getOut_trade_no() + "\"";
        orderInfo += "&subject=" + "\"" + alipay.getSubject() + "\"";
        orderInfo += "&body=" + "\"" + alipay.getBody() + "\"";
        orderInfo += "&total_fee=" + "\"" + alipay.getTotal_fee() + "\"";
        orderInfo += "&notify_url=" + "\"" + alipay.getNotify_url() + "\"";
        orderInfo += "&service=" + "\"" + alipay.getService() + "\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        orderInfo += "&it_b_pay=" + "\"" + alipay.getIt_b_pay() + "\"";
        // The sign value is followed by sign_type, so the finished string ends with
        // sign="..."&sign_type="RSA".
        orderInfo += "&sign=" + "\"" + alipay.getSign() + "\"&" + getSignType();

        ACache.get(context);
        Alipay(orderInfo, context, handler);
    }

    public static String getSignType() {
        return "sign_type=" + "\"RSA\"";
    }

    private static void Alipay(final String orderInfo, final Context context, final Handler handler) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The context is cast to Activity here, on the worker thread, so passing any other
                // Context fails there with a ClassCastException and no message is sent.
                PayTask alipay = new PayTask((Activity) context);
                String result = alipay.pay(orderInfo);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
