package com.cytavan.homemeal.model.Home;

import java.io.Serializable;

/**
 * 一条评价：评价人、时间（yyyy-MM-ddTHH:mm:ss）、星级、内容与评价图片（逗号分隔的图片名）
 */
public class Comment implements Serializable {

    /**
     * Serializable, so it can go into an Intent extra. Every field is a String or an int.
     */
    private String userName;
    private String nickName;
    private String content;
    /**
     * Kept as text. Parse it with the format above before comparing or sorting.
     */
    private String createDate;
    private int star;
    /**
     * Several names share one string. Check for null or empty, then split on commas.
     */
    private String reviewImage;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getReviewImage() {
        return reviewImage;
    }

    public void setReviewImage(String reviewImage) {
        this.reviewImage = reviewImage;
    }
}
