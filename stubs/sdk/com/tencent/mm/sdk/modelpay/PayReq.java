/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelpay.PayReq (legacy package), a billing service that
 * can't be had here: the pay request the app hands to IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
