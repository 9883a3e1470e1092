package com.cytavan.homemeal.model.Order;

import java.io.Serializable;

/**
 * The evaluation of one dish of an order, sent to User/Comment (as JSON in "comment").
 */
public class Evaluate implements Serializable {
    /**
     * Property names become the JSON keys sent in "comment", so renaming a field or accessor
     * changes the request.
     */
    private String content;
    private int menuId;
    private String menuName;
    private int star;
    /**
     * reviewImage is plain text, and star is an int with no range enforced here.
     */
    private String reviewImage;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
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
