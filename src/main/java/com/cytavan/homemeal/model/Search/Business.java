package com.cytavan.homemeal.model.Search;

/**
 * 厨房（店铺）：首页列表（User/InitHomePage 的 business）与搜索结果（User/Search 的 business）
 */
public class Business {
    /**
     * Home and search share this class. A key missing from either answer leaves its field at 0,
     * false or null.
     */
    private int id;
    /**
     * star is an int with no range checked here.
     */
    private int star;
    private String shopImage;
    private String shopBackgroundImage;
    private String name;
    private String foodType;
    private String about;
    /** 是否营业 */
    private boolean businessStatus;
    /**
     * Each isIsX and setIsX pair maps to the bean property isX. Rename both together, or the
     * property splits in two.
     */
    private boolean isDelivery;
    private boolean isDine;
    private boolean isSelf;
    private boolean isPassChefCert;
    private boolean isPassGSCert;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getShopImage() {
        return shopImage;
    }

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }

    public String getShopBackgroundImage() {
        return shopBackgroundImage;
    }

    public void setShopBackgroundImage(String shopBackgroundImage) {
        this.shopBackgroundImage = shopBackgroundImage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFoodType() {
        return foodType;
    }

    public void setFoodType(String foodType) {
        this.foodType = foodType;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public boolean isBusinessStatus() {
        return businessStatus;
    }

    public void setBusinessStatus(boolean businessStatus) {
        this.businessStatus = businessStatus;
    }

    public boolean isIsDelivery() {
        return isDelivery;
    }

    public void setIsDelivery(boolean isDelivery) {
        this.isDelivery = isDelivery;
    }

    public boolean isIsDine() {
        return isDine;
    }

    public void setIsDine(boolean isDine) {
        this.isDine = isDine;
    }

    public boolean isIsSelf() {
        return isSelf;
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public boolean isIsPassChefCert() {
        return isPassChefCert;
    }

    public void setIsPassChefCert(boolean isPassChefCert) {
        this.isPassChefCert = isPassChefCert;
    }

    public boolean isIsPassGSCert() {
        return isPassGSCert;
    }

    public void setIsPassGSCert(boolean isPassGSCert) {
        this.isPassGSCert = isPassGSCert;
    }
}
