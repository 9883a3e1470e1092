package com.cytavan.homemeal.model.Order.pay;

import java.io.Serializable;

/**
 * Payment/Index's answer for Alipay (payType 2): the signed order fields AlipayUtils hands to the Alipay SDK.
 */
public class Alipay implements Serializable {
    /**
     * Field names follow the keys of the signed order, underscores included. Renaming one changes
     * the key it binds to.
     */
    private String partner;
    private String seller_id;
    private String out_trade_no;
    private String subject;
    private String body;
    /**
     * Kept as text, so the amount passes exactly as signed. A float round-trip could change its
     * digits.
     */
    private String total_fee;
    private String notify_url;
    private String service;
    private String it_b_pay;
    /**
     * sign covers the other values, so they must reach the SDK unchanged. Editing any one of them
     * makes the signature stop matching.
     */
    private String sign;

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getIt_b_pay() {
        return it_b_pay;
    }

    public void setIt_b_pay(String it_b_pay) {
        this.it_b_pay = it_b_pay;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
