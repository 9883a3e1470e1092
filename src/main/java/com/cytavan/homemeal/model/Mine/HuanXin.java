/*
 * Carries five string settings (a customer service id, an app name, an org name, and a username
 * and password pair) as a mutable holder with one getter and one setter per field and no checks.
 */
package com.cytavan.homemeal.model.Mine;

import java.io.Serializable;

public class HuanXin implements Serializable{

    private String customerServiceId;
    private String appName;
    private String orgName;
    private String hxUserName;
    /**
     * Every field stays null until its setter runs, and the setters accept null or empty strings
     * unchanged, so callers must check a value before using it.
     */
    private String hxPass;

    public void setCustomerServiceId(String customerServiceId) {
        this.customerServiceId = customerServiceId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setHxUserName(String hxUserName) {
        this.hxUserName = hxUserName;
    }

    public void setHxPass(String hxPass) {
        this.hxPass = hxPass;
    }

    public String getCustomerServiceId() {
        return customerServiceId;
    }

    public String getAppName() {
        return appName;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getHxUserName() {
        return hxUserName;
    }

    public String getHxPass() {
        return hxPass;
    }
}
