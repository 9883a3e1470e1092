/*
 * Holds one image record for a business as a serializable bean. It stores an id, a businessId, an
 * imageType code, an image URL and a remark, each with a plain setter and getter.
 */
package com.cytavan.homemeal.model.Home;

import java.io.Serializable;

public class KitChenStory implements Serializable{

    private int id;
    private int businessId;
    /**
     * imageType is an int that reads 0 when never set.
     */
    private int imageType;
    private String imageUrl;
    private String remark;

    public void setId(int id) {
        this.id = id;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getId() {
        return id;
    }

    public int getBusinessId() {
        return businessId;
    }

    public int getImageType() {
        return imageType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRemark() {
        return remark;
    }
}
