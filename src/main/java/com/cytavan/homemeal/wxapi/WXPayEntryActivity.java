package com.cytavan.homemeal.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 微信支付回调：微信支付结束后回到这里，通知支付页（"checkPay"）去服务器查询支付结果
 */
public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is read from the intent. The pay page asks the server for the result, and
        // finish() closes this without showing any UI.
        sendBroadcast(new Intent("checkPay"));
        finish();
    }
}
