/*
 * Holds a flag, a message and a list of DataEntity records. Each record combines dish, box and
 * shop fields like the detail classes alongside it, plus an int businessId next to the businessIds
 * string. Both classes implement Serializable, and the accessors only store or return fields.
 */
package com.cytavan.homemeal.model.CustomMade;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared in either class, so the JVM computes one from each class's
 * structure. A field change alters that value, and bytes written before the change no longer
 * deserialize.
 */
public class DishResult implements Serializable {

    private boolean result;
    private String msg;
    /**
     * Java serialization writes the concrete list object, so it succeeds only if that list class
     * is Serializable, as ArrayList is; the List type itself does not require it.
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

    /**
     * Returns the stored list itself, so callers see each other's changes to it. It is null if
     * setData was never called.
     */
    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Every field is a primitive or String, so the class serializes without extra work. A new
     * field of a non-serializable type would need to be transient or changed to a serializable
     * type.
     */
    public static class DataEntity implements Serializable {

        private int id;
        /**
         * Held as one String beside the int businessId; nothing here relates the two or parses the
         * string into ids.
         */
        private String businessIds;
        private String menuName;
        private String menuImages;
        private String firstImageUrl;
        /**
         * A String, unlike the double price in DiscoveryResult.discoveryinfo and
         * DiscustomDetail.disdetail. A value like "12.50" stays text until a caller parses it, for
         * example with Double.parseDouble, which throws NumberFormatException on non-numeric text.
         */
        private String price;
        private int num;
        private int dayNum;
        private String tag;
        /**
         * about and foodType are Strings here, as in disdetail, not Object as in discoveryinfo.
         */
        private String about;
        private String createDate;
        /**
         * setIsSuggest and isIsSuggest form a JavaBeans property named isSuggest, and isShow
         * follows the same pattern; both read false until set.
         */
        private boolean isSuggest;
        private boolean isShow;
        /**
         * businessId is an int, so it reads 0 when never set, which cannot be told apart from a
         * real id of 0.
         */
        private int businessId;
        private String foodImages;
        private String foodSource;
        private String foodAbout;
        private int sordId;
        private String taste;
        /**
         * customType and sordId are plain ints, stored and returned without any check.
         */
        private int customType;
        private String boxTitle;
        private String boxImage;
        private String name;
        private String shopImage;
        private String serviceArea;
        private String foodType;
        /**
         * The getter isBusinessStatus gives a JavaBeans property named businessStatus.
         */
        private boolean businessStatus;
        private String phone;
        private String cookingOil;
        private String address;
        /**
         * businessStar accepts any int; no range check happens here.
         */
        private int businessStar;

        public void setId(int id) {
            this.id = id;
        }

        public void setBusinessIds(String businessIds) {
            this.businessIds = businessIds;
        }

        public void setMenuName(String menuName) {
            this.menuName = menuName;
        }

        public void setMenuImages(String menuImages) {
            this.menuImages = menuImages;
        }

        public void setFirstImageUrl(String firstImageUrl) {
            this.firstImageUrl = firstImageUrl;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setDayNum(int dayNum) {
            this.dayNum = dayNum;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setAbout(String about) {
            this.about = about;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setIsSuggest(boolean isSuggest) {
            this.isSuggest = isSuggest;
        }

        public void setIsShow(boolean isShow) {
            this.isShow = isShow;
        }

        public void setBusinessId(int businessId) {
            this.businessId = businessId;
        }

        public void setFoodImages(String foodImages) {
            this.foodImages = foodImages;
        }

        public void setFoodSource(String foodSource) {
            this.foodSource = foodSource;
        }

        public void setFoodAbout(String foodAbout) {
            this.foodAbout = foodAbout;
        }

        public void setSordId(int sordId) {
            this.sordId = sordId;
        }

        public void setTaste(String taste) {
            this.taste = taste;
        }

        public void setCustomType(int customType) {
            this.customType = customType;
        }

        public void setBoxTitle(String boxTitle) {
            this.boxTitle = boxTitle;
        }

        public void setBoxImage(String boxImage) {
            this.boxImage = boxImage;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShopImage(String shopImage) {
            this.shopImage = shopImage;
        }

        public void setServiceArea(String serviceArea) {
            this.serviceArea = serviceArea;
        }

        public void setFoodType(String foodType) {
            this.foodType = foodType;
        }

        public void setBusinessStatus(boolean businessStatus) {
            this.businessStatus = businessStatus;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setCookingOil(String cookingOil) {
            this.cookingOil = cookingOil;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setBusinessStar(int businessStar) {
            this.businessStar = businessStar;
        }

        public int getId() {
            return id;
        }

        public String getBusinessIds() {
            return businessIds;
        }

        public String getMenuName() {
            return menuName;
        }

        public String getMenuImages() {
            return menuImages;
        }

        public String getFirstImageUrl() {
            return firstImageUrl;
        }

        public String getPrice() {
            return price;
        }

        public int getNum() {
            return num;
        }

        public int getDayNum() {
            return dayNum;
        }

        public String getTag() {
            return tag;
        }

        public String getAbout() {
            return about;
        }

        public String getCreateDate() {
            return createDate;
        }

        public boolean isIsSuggest() {
            return isSuggest;
        }

        public boolean isIsShow() {
            return isShow;
        }

        public int getBusinessId() {
            return businessId;
        }

        public String getFoodImages() {
            return foodImages;
        }

        public String getFoodSource() {
            return foodSource;
        }

        public String getFoodAbout() {
            return foodAbout;
        }

        public int getSordId() {
            return sordId;
        }

        public String getTaste() {
            return taste;
        }

        public int getCustomType() {
            return customType;
        }

        public String getBoxTitle() {
            return boxTitle;
        }

        public String getBoxImage() {
            return boxImage;
        }

        public String getName() {
            return name;
        }

        public String getShopImage() {
            return shopImage;
        }

        public String getServiceArea() {
            return serviceArea;
        }

        public String getFoodType() {
            return foodType;
        }

        public boolean isBusinessStatus() {
            return businessStatus;
        }

        public String getPhone() {
            return phone;
        }

        public String getCookingOil() {
            return cookingOil;
        }

        public String getAddress() {
            return address;
        }

        public int getBusinessStar() {
            return businessStar;
        }
    }
}
