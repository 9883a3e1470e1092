package com.cytavan.homemeal.model.Order;

import java.io.Serializable;

/**
 * A stored evaluation (comment) as my comments list it: the order, who wrote it, stars, text, photos (comma-joined paths).
 */
public class EvaluateItem implements Serializable {
    private String orderCode;
    private String userName;
    private int star;
    private String content;
    /**
     * One comma-joined string. Split it before loading the photos.
     */
    private String reviewImage;
    private String createDate;
    /**
     * isIsShow and setIsShow both map to the bean property isShow. Renaming one without the other
     * splits it into two properties.
     */
    private boolean isShow;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReviewImage() {
        return reviewImage;
    }

    public void setReviewImage(String reviewImage) {
        this.reviewImage = reviewImage;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public boolean isIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }
}
