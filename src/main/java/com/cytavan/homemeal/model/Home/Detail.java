/*
 * Holds one flat record as a mutable serializable bean with no behaviour of its own. Each private
 * field has one setter that stores its argument unchanged and one getter that returns it. There is
 * no validation, derived value or shared state, so setters may be called in any order. Any field
 * never set keeps the Java default: 0 for int, false for boolean, null for String. ProductDetail
 * carries one instance of this class next to a comment list and one KitChenStory.
 */
package com.cytavan.homemeal.model.Home;

import java.io.Serializable;

/**
 * Serializable with no custom hooks, so default Java serialization writes every field; all of them
 * are primitives or String, which the platform already serializes.
 */
public class Detail implements Serializable {

    /**
     * The int fields read 0 when never set, so a stored 0 cannot be told apart from a value that
     * was never supplied.
     */
    private int id;
    private int businessId;
    private int status;
    private String menuName;
    /**
     * Price is kept as text, so any arithmetic on it needs the caller to parse it first;
     * TeaProduct.TeaPro keeps a field of the same name as a double.
     */
    private String price;
    private int num;
    private int dayNum;
    private String tag;
    private String about;
    private int orderType;
    /**
     * These boolean fields carry an is prefix in their own names, so their getters become
     * isIsDelivery and so on; under JavaBeans naming, setIsDelivery and isIsDelivery both map to
     * one property called isDelivery.
     */
    private boolean isDelivery;
    private boolean isDine;
    private boolean isSelf;
    private String createDate;
    private boolean isSuggest;
    private boolean isShow;
    private String menuImages;
    private String foodImages;
    private String foodSource;
    private String foodAbout;
    /**
     * The name sordId is shared by the field, setSordId and getSordId, so a rename must change all
     * three and any outside mapping keyed on that name.
     */
    private int sordId;
    private String taste;
    private String firstImageUrl;
    private int likeCount;
    private int praise;
    private int likes;
    private String shopImage;
    /**
     * lat, lon and distance are int here, so only whole numbers can be held; TeaPro keeps the same
     * three names as double.
     */
    private int lat;
    private int lon;
    private int distance;
    private String name;
    private boolean businessStatus;
    private String phone;
    private int businessStar;
    private boolean isPassChefCert;
    private boolean isPassGSCert;
    private String foodType;
    private String remark;
    private int menuStar;
    private int shopCartNum;
    /**
     * shopCartSubTotal is an int here, while TeaPro holds it as a double.
     */
    private int shopCartSubTotal;
    private int businessUserId;

    /**
     * Setters accept any argument, including null Strings and negative ints, and overwrite the
     * previous value with no check.
     */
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

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }

    public void setLat(int lat) {
        this.lat = lat;
    }

    public void setLon(int lon) {
        this.lon = lon;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBusinessStatus(boolean businessStatus) {
        this.businessStatus = businessStatus;
    }

    public void setPhone(String phone) {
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

    public void setFoodType(String foodType) {
        this.foodType = foodType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setMenuStar(int menuStar) {
        this.menuStar = menuStar;
    }

    public void setShopCartNum(int shopCartNum) {
        this.shopCartNum = shopCartNum;
    }

    public void setShopCartSubTotal(int shopCartSubTotal) {
        this.shopCartSubTotal = shopCartSubTotal;
    }

    public void setBusinessUserId(int businessUserId) {
        this.businessUserId = businessUserId;
    }

    /**
     * Getters return the stored field directly; String values are immutable, so handing out the
     * same reference cannot change this object.
     */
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

    public int getOrderType() {
        return orderType;
    }

    /**
     * The boolean getters use the is prefix and return false for any flag never set.
     */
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

    public String getShopImage() {
        return shopImage;
    }

    public int getLat() {
        return lat;
    }

    public int getLon() {
        return lon;
    }

    public int getDistance() {
        return distance;
    }

    public String getName() {
        return name;
    }

    /**
     * businessStatus has no is prefix in its field name, so its getter is the single-prefix
     * isBusinessStatus, unlike the other flags.
     */
    public boolean isBusinessStatus() {
        return businessStatus;
    }

    public String getPhone() {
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

    public String getFoodType() {
        return foodType;
    }

    public String getRemark() {
        return remark;
    }

    public int getMenuStar() {
        return menuStar;
    }

    public int getShopCartNum() {
        return shopCartNum;
    }

    public int getShopCartSubTotal() {
        return shopCartSubTotal;
    }

    /**
     * Returns 0 when setBusinessUserId was never called.
     */
    public int getBusinessUserId() {
        return businessUserId;
    }
}
