/*
 * Describes an account profile: id, name, avatar image, mobile number, flags for whether a
 * password and a mobile are present, and three per-platform nicknames. Each field is read and
 * written through its own accessor pair, with no checks between fields.
 */
package com.cytavan.homemeal.model.Mine;

import java.io.Serializable;

public class User implements Serializable {

    private boolean hasPwd;
    private String headImg;
    /**
     * This flag's getter is isMobile() while its setter is setIsMobile(). Setting the flag never
     * touches the mobile string, so the two can disagree, for example a true flag with a null
     * number.
     */
    private boolean isMobile;
    private String mobile;
    private String qqNickName;
    private int userId;
    private String userName;
    /**
     * Each nickname field is independent of the others and stays null until its setter runs.
     */
    private String wbNickName;
    private String wxNickName;

    public boolean isHasPwd() {
        return hasPwd;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public boolean isMobile() {
        return isMobile;
    }

    public void setIsMobile(boolean isMobile) {
        this.isMobile = isMobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getQqNickName() {
        return qqNickName;
    }

    public void setQqNickName(String qqNickName) {
        this.qqNickName = qqNickName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getWbNickName() {
        return wbNickName;
    }

    public void setWbNickName(String wbNickName) {
        this.wbNickName = wbNickName;
    }

    public String getWxNickName() {
        return wxNickName;
    }

    public void setWxNickName(String wxNickName) {
        this.wxNickName = wxNickName;
    }
}
