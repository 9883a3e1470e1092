/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (legacy package), a billing service that
 * can't be had here; WXAPIFactory makes the working stand-in.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /**
     * This stub accepts only a PayReq, unlike the WeChat SDK, whose sendReq takes any BaseReq.
     */
    boolean sendReq(PayReq req);
}
