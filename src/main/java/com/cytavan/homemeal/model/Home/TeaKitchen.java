/*
 * Wraps a list response as a serializable bean with a result flag, a message and a list of
 * DataEntity records. The outer class and its nested record class only store and return values.
 * The list is kept by reference, and nothing checks result against data, so a caller must check
 * both itself. When never set, result is false and msg and data are null.
 */
package com.cytavan.homemeal.model.Home;

import java.io.Serializable;
import java.util.List;

public class TeaKitchen implements Serializable{

    /**
     * Defaults to false, so an instance that was never filled reads the same as one whose result
     * was set to false.
     */
    private boolean result;
    private String msg;
    /**
     * setData keeps the caller's list itself, and getData hands back that same list, so a change
     * made through either reference shows up in this object.
     */
    private List<DataEntity> data;

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Static nested class, so it holds no reference to a TeaKitchen and can be created, passed on
     * or serialized on its own.
     */
    public static class DataEntity implements Serializable{

        private int id;
        private int userId;
        private String name;
        private String shopImage;
        private String about;
        private boolean isDelivery;
        private boolean isDine;
        private boolean isSelf;
        private String shopBackgroundImage;
        private String foodType;
        private boolean isPassChefCert;
        private boolean isPassGSCert;
        /**
         * favCount, star and kitchenStar are plain ints with no range check; any value passed to
         * their setters is stored as given.
         */
        private int favCount;
        private int star;
        /**
         * Unlike the other flags, businessStatus has no is prefix, so its getter is
         * isBusinessStatus rather than a doubled prefix.
         */
        private boolean businessStatus;
        private int kitchenStar;

        public void setId(int id) {
            this.id = id;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShopImage(String shopImage) {
            this.shopImage = shopImage;
        }

        public void setAbout(String about) {
            this.about = about;
        }

        public void setIsDelivery(boolean isDelivery) {
            this.isDelivery = isDelivery;
        }

        public void setIsDine(boolean isDine) {
            this.isDine = isDine;
        }

        public void setIsSelf(boolean isSelf) {
            this.isSelf = isSelf;
        }

        public void setShopBackgroundImage(String shopBackgroundImage) {
            this.shopBackgroundImage = shopBackgroundImage;
        }

        public void setFoodType(String foodType) {
            this.foodType = foodType;
        }

        public void setIsPassChefCert(boolean isPassChefCert) {
            this.isPassChefCert = isPassChefCert;
        }

        public void setIsPassGSCert(boolean isPassGSCert) {
            this.isPassGSCert = isPassGSCert;
        }

        public void setFavCount(int favCount) {
            this.favCount = favCount;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public void setBusinessStatus(boolean businessStatus) {
            this.businessStatus = businessStatus;
        }

        public void setKitchenStar(int kitchenStar) {
            this.kitchenStar = kitchenStar;
        }

        /**
         * Getters return the stored values unchanged, with 0, false or null for any field never
         * set.
         */
        public int getId() {
            return id;
        }

        public int getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getShopImage() {
            return shopImage;
        }

        public String getAbout() {
            return about;
        }

        public boolean isIsDelivery() {
            return isDelivery;
        }

        public boolean isIsDine() {
            return isDine;
        }

        public boolean isIsSelf() {
            return isSelf;
        }

        public String getShopBackgroundImage() {
            return shopBackgroundImage;
        }

        public String getFoodType() {
            return foodType;
        }

        public boolean isIsPassChefCert() {
            return isPassChefCert;
        }

        public boolean isIsPassGSCert() {
            return isPassGSCert;
        }

        public int getFavCount() {
            return favCount;
        }

        public int getStar() {
            return star;
        }

        public boolean isBusinessStatus() {
            return businessStatus;
        }

        public int getKitchenStar() {
            return kitchenStar;
        }
    }
}
