/*
 * Holds one advertisement record as a serializable bean of ten fields. Each field has a plain
 * setter and getter pair, with no checks and no derived values.
 */
package com.cytavan.homemeal.model.Home;

import java.io.Serializable;

public class HomeAdv implements Serializable {
    private String adName;
    private String adJumpUrl;
    private int sortId;
    private String adTitle;
    private String adDetails;
    private int id;
    private String adImages;
    private int position;
    /**
     * The field, the setter and the getter all spell the name creatDate, so any mapping keyed on
     * the name must use that same spelling.
     */
    private String creatDate;
    private boolean isShow;

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdJumpUrl(String adJumpUrl) {
        this.adJumpUrl = adJumpUrl;
    }

    public String getAdJumpUrl() {
        return adJumpUrl;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public int getSortId() {
        return sortId;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdDetails(String adDetails) {
        this.adDetails = adDetails;
    }

    public String getAdDetails() {
        return adDetails;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setAdImages(String adImages) {
        this.adImages = adImages;
    }

    public String getAdImages() {
        return adImages;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setCreatDate(String creatDate) {
        this.creatDate = creatDate;
    }

    public String getCreatDate() {
        return creatDate;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * This boolean getter uses the get prefix rather than is; JavaBeans allows either for a
     * boolean, and both map to the property isShow.
     */
    public boolean getIsShow() {
        return isShow;
    }
}
