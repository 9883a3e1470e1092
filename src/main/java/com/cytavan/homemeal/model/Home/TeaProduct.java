/*
 * Wraps a list response as a serializable bean with a result flag, a message and a list of TeaPro
 * records. TeaPro carries field names that match Detail, but several types differ. Price, lat,
 * lon, distance and shopCartSubTotal are double here. Nine text-like fields are typed as Object,
 * so they accept any value. Neither class validates input or derives values; each setter
 * overwrites one field and each getter returns it.
 */
package com.cytavan.homemeal.model.Home;

import java.io.Serializable;
import java.util.List;

/**
 * The outer object only stores the list it is given; it does not check that data is non-null or
 * non-empty when result is true.
 */
public class TeaProduct implements Serializable{

    private boolean result;
    private String msg;
    /**
     * The list passed to setData is kept and returned by reference, not copied.
     */
    private List<TeaPro> data;

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<TeaPro> data) {
        this.data = data;
    }

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public List<TeaPro> getData() {
        return data;
    }

    /**
     * Static nested class with no link to an outer TeaProduct, so each record can stand and be
     * serialized alone.
     */
    public static class TeaPro implements Serializable{

        private int id;
        private int businessId;
        private int status;
        private String menuName;
        /**
         * price is a double here, so decimal values such as 12.5 are stored directly, with the
         * usual binary floating-point rounding of values like 0.1.
         */
        private double price;
        private int num;
        private int dayNum;
        private String tag;
        /**
         * Fields typed Object accept a value of any class; a caller must check the runtime type
         * before casting, or a ClassCastException is thrown.
         */
        private Object about;
        private int orderType;
        private boolean isDelivery;
        private boolean isDine;
        private boolean isSelf;
        private String createDate;
        private boolean isSuggest;
        private boolean isShow;
        private String menuImages;
        /**
         * Because these fields are Object, default serialization only succeeds if each value
         * stored in them is itself Serializable, else NotSerializableException is thrown.
         */
        private Object foodImages;
        private Object foodSource;
        private Object foodAbout;
        private int sordId;
        private String taste;
        private String firstImageUrl;
        private int likeCount;
        private int praise;
        private int likes;
        private Object shopImage;
        /**
         * lat, lon and distance are doubles, so fractional values are kept, unlike the int fields
         * of the same names in Detail.
         */
        private double lat;
        private double lon;
        private double distance;
        private Object name;
        private boolean businessStatus;
        private Object phone;
        private int businessStar;
        private boolean isPassChefCert;
        private boolean isPassGSCert;
        private Object foodType;
        private Object remark;
        private int menuStar;
        private int shopCartNum;
        /**
         * A double subtotal holds fractional amounts; sums of several such values can carry small
         * floating-point error.
         */
        private double shopCartSubTotal;
        private int businessUserId;

        public void setId(int id) {
            this.id = id;
        }

        public void setBusinessId(int businessId) {
            this.businessId = businessId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setMenuName(String menuName) {
            this.menuName = menuName;
        }

        /**
         * The price is stored as given; negative values, NaN or infinity are not rejected.
         */
        public void setPrice(double price) {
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

        /**
         * setAbout accepts any object, including null, with no type check.
         */
        public void setAbout(Object about) {
            this.about = about;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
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

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setIsSuggest(boolean isSuggest) {
            this.isSuggest = isSuggest;
        }

        public void setIsShow(boolean isShow) {
            this.isShow = isShow;
        }

        public void setMenuImages(String menuImages) {
            this.menuImages = menuImages;
        }

        public void setFoodImages(Object foodImages) {
            this.foodImages = foodImages;
        }

        public void setFoodSource(Object foodSource) {
            this.foodSource = foodSource;
        }

        public void setFoodAbout(Object foodAbout) {
            this.foodAbout = foodAbout;
        }

        public void setSordId(int sordId) {
            this.sordId = sordId;
        }

        public void setTaste(String taste) {
            this.taste = taste;
        }

        public void setFirstImageUrl(String firstImageUrl) {
            this.firstImageUrl = firstImageUrl;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public void setPraise(int praise) {
            this.praise = praise;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public void setShopImage(Object shopImage) {
            this.shopImage = shopImage;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public void setName(Object name) {
            this.name = name;
        }

        public void setBusinessStatus(boolean businessStatus) {
            this.businessStatus = businessStatus;
        }

        public void setPhone(Object phone) {
            this.phone = phone;
        }

        public void setBusinessStar(int businessStar) {
            this.businessStar = businessStar;
        }

        public void setIsPassChefCert(boolean isPassChefCert) {
            this.isPassChefCert = isPassChefCert;
        }

        public void setIsPassGSCert(boolean isPassGSCert) {
            this.isPassGSCert = isPassGSCert;
        }

        public void setFoodType(Object foodType) {
            this.foodType = foodType;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public void setMenuStar(int menuStar) {
            this.menuStar = menuStar;
        }

        public void setShopCartNum(int shopCartNum) {
            this.shopCartNum = shopCartNum;
        }

        public void setShopCartSubTotal(double shopCartSubTotal) {
            this.shopCartSubTotal = shopCartSubTotal;
        }

        public void setBusinessUserId(int businessUserId) {
            this.businessUserId = businessUserId;
        }

        public int getId() {
            return id;
        }

        public int getBusinessId() {
            return businessId;
        }

        public int getStatus() {
            return status;
        }

        public String getMenuName() {
            return menuName;
        }

        /**
         * Returns 0.0 when the price was never set.
         */
        public double getPrice() {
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

        /**
         * Returns whatever object was stored, typed only as Object, so the caller must cast it.
         */
        public Object getAbout() {
            return about;
        }

        public int getOrderType() {
            return orderType;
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

        public String getCreateDate() {
            return createDate;
        }

        public boolean isIsSuggest() {
            return isSuggest;
        }

        public boolean isIsShow() {
            return isShow;
        }

        public String getMenuImages() {
            return menuImages;
        }

        public Object getFoodImages() {
            return foodImages;
        }

        public Object getFoodSource() {
            return foodSource;
        }

        public Object getFoodAbout() {
            return foodAbout;
        }

        public int getSordId() {
            return sordId;
        }

        public String getTaste() {
            return taste;
        }

        public String getFirstImageUrl() {
            return firstImageUrl;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public int getPraise() {
            return praise;
        }

        public int getLikes() {
            return likes;
        }

        /**
         * Returns the Object stored for shopImage, or null if it was never set.
         */
        public Object getShopImage() {
            return shopImage;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public double getDistance() {
            return distance;
        }

        /**
         * name is typed as Object here, while Detail keeps a String field of the same name.
         */
        public Object getName() {
            return name;
        }

        public boolean isBusinessStatus() {
            return businessStatus;
        }

        /**
         * phone comes back as Object; call toString or cast only after a null check.
         */
        public Object getPhone() {
            return phone;
        }

        public int getBusinessStar() {
            return businessStar;
        }

        public boolean isIsPassChefCert() {
            return isPassChefCert;
        }

        public boolean isIsPassGSCert() {
            return isPassGSCert;
        }

        /**
         * foodType and remark are Object, so their getters return whatever object the setters were
         * given.
         */
        public Object getFoodType() {
            return foodType;
        }

        public Object getRemark() {
            return remark;
        }

        public int getMenuStar() {
            return menuStar;
        }

        public int getShopCartNum() {
            return shopCartNum;
        }

        /**
         * Returns the double subtotal, or 0.0 when it was never set.
         */
        public double getShopCartSubTotal() {
            return shopCartSubTotal;
        }

        /**
         * Returns 0 when setBusinessUserId was never called.
         */
        public int getBusinessUserId() {
            return businessUserId;
        }
    }
}
