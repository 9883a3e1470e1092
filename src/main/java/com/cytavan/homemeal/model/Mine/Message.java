/*
 * Holds one notice record. It has numeric ids for the notice, user and business, codes for the
 * push and notice kinds, a title, content, a link, creation date text and a read flag. Values go
 * in through setters and come back unchanged; nothing validates, converts or links them.
 */
package com.cytavan.homemeal.model.Mine;

import java.io.Serializable;

public class Message implements Serializable{

    /**
     * The int fields default to 0 when never set, so a 0 read back cannot be told apart from a
     * missing value.
     */
    private int sysId;
    private int id;
    private int businessUserId;
    private int userId;
    private int pushType;
    private int noticeType;
    private String title;
    private String content;
    private String url;
    /**
     * The creation date is kept as raw text; nothing here parses it or checks its format.
     */
    private String createDate;
    /**
     * Defaults to false until setIsRead runs, so a fresh instance reads as unread; its accessors
     * are setIsRead and isIsRead rather than the usual isRead pair.
     */
    private boolean isRead;

    public int getSysId() {
        return sysId;
    }

    public void setSysId(int sysId) {
        this.sysId = sysId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBusinessUserId(int businessUserId) {
        this.businessUserId = businessUserId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public int getId() {
        return id;
    }

    public int getBusinessUserId() {
        return businessUserId;
    }

    public int getUserId() {
        return userId;
    }

    public int getPushType() {
        return pushType;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getCreateDate() {
        return createDate;
    }

    public boolean isIsRead() {
        return isRead;
    }
}
