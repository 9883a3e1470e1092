/*
 * Holds one flat record of shop-related values: identity and contact strings, coordinates,
 * opening-time strings, a set of boolean flags, counters and rates, each with a setter and getter
 * that only copy the value. No method reads one field to fill another, so times, coordinates,
 * turnover and rates stay exactly as given, with no parsing, range check or rounding. The class is
 * Serializable and every field is a primitive or a String, so default Java serialization writes
 * the whole object with no extra conditions.
 */
package com.cytavan.homemeal.model.Home;

import java.io.Serializable;

/**
 * Only the implicit no-argument constructor exists, so a new instance starts with ints at 0,
 * doubles at 0.0, booleans false and Strings null until the setters run.
 */
public class BusinessDetail implements Serializable {

    private int id;
    private int userId;
    private String realName;
    private String idCard;
    private String name;
    private String shopImage;
    private String phone;
    private String about;
    private String address;
    /**
     * lat and lon are plain doubles with no range check. An unset pair reads as 0.0, 0.0, which
     * cannot be told apart from a real position at those values.
     */
    private double lat;
    private double lon;
    /**
     * Each boolean is named with an is prefix, so its getter becomes isIsCash and its setter
     * setIsCash. Bean introspection maps both to a property called isCash, matching the field
     * name.
     */
    private boolean isCash;
    private boolean isLine;
    /**
     * Time values are stored as strings, so no method here compares or parses them. An end earlier
     * than its begin, or an empty string, is kept as is.
     */
    private String beginTime;
    private String endTime;
    private String lunchBeginTime;
    private String lunchEndTime;
    private String dinnerBeginTime;
    private String dinnerEndTime;
    private boolean businessStatus;
    private String createDate;
    private boolean isPass;
    private boolean isAgreement;
    private String cookingOil;
    private boolean isDelivery;
    private boolean isDine;
    private boolean isSelf;
    private String province;
    private String city;
    private String area;
    /**
     * sendDistance is an int, so fractional values cannot be held. No unit or bound is enforced,
     * and a negative number is stored unchanged.
     */
    private int sendDistance;
    private int gender;
    private int age;
    private String openId;
    /**
     * likeCount, praise and likes are three independent ints. Nothing keeps them in step, so
     * setting one leaves the others as they were.
     */
    private int likeCount;
    private int praise;
    private int likes;
    private String placeRemark;
    private String placeImageUrl;
    private String healthImageUrl;
    private String healthRemark;
    private String idCardImageUrl;
    private String licenseImageUrl;
    /**
     * Typed as a single String; any structure inside it is left for callers to handle.
     */
    private String lstShopDetail;
    private String imageUrl;
    private String remark;
    private int businessStar;
    /**
     * dayTurnover and selfDayTurnover are separate doubles. Neither is derived from the other or
     * from any other field in this class.
     */
    private double dayTurnover;
    private String lastCheckDate;
    private double selfDayTurnover;
    private String lockRemark;
    private String shopBackgroundImage;
    private String foodType;
    private boolean isHavePrinter;
    /**
     * printerNumber and printerKey are stored independently of isHavePrinter. A false flag does
     * not clear them, and a true flag does not require them.
     */
    private String printerNumber;
    private String printerKey;
    private boolean isPassChefCert;
    private boolean isPassGSCert;
    private String teaBeginTime;
    private String teaEndTime;
    private String taste;
    private String serviceArea;
    private double serviceFee;
    /**
     * Rates are raw doubles with no range enforced. A caller applying one, for example multiplying
     * 100.0 by a rate of 0.05 to get 5.0, must know from elsewhere whether the value is a fraction
     * or a percentage.
     */
    private double normalRebateRate;
    private double customRebateRate;
    private String businessAccountsModel;
    /**
     * Setters do a plain assignment with no validation. Null, empty or out-of-range values are
     * stored unchanged and returned later by the getters.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setIsCash(boolean isCash) {
        this.isCash = isCash;
    }

    public void setIsLine(boolean isLine) {
        this.isLine = isLine;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLunchBeginTime(String lunchBeginTime) {
        this.lunchBeginTime = lunchBeginTime;
    }

    public void setLunchEndTime(String lunchEndTime) {
        this.lunchEndTime = lunchEndTime;
    }

    public void setDinnerBeginTime(String dinnerBeginTime) {
        this.dinnerBeginTime = dinnerBeginTime;
    }

    public void setDinnerEndTime(String dinnerEndTime) {
        this.dinnerEndTime = dinnerEndTime;
    }

    public void setBusinessStatus(boolean businessStatus) {
        this.businessStatus = businessStatus;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setIsPass(boolean isPass) {
        this.isPass = isPass;
    }

    public void setIsAgreement(boolean isAgreement) {
        this.isAgreement = isAgreement;
    }

    public void setCookingOil(String cookingOil) {
        this.cookingOil = cookingOil;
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

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setSendDistance(int sendDistance) {
        this.sendDistance = sendDistance;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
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

    public void setPlaceRemark(String placeRemark) {
        this.placeRemark = placeRemark;
    }

    public void setPlaceImageUrl(String placeImageUrl) {
        this.placeImageUrl = placeImageUrl;
    }

    public void setHealthImageUrl(String healthImageUrl) {
        this.healthImageUrl = healthImageUrl;
    }

    public void setHealthRemark(String healthRemark) {
        this.healthRemark = healthRemark;
    }

    public void setIdCardImageUrl(String idCardImageUrl) {
        this.idCardImageUrl = idCardImageUrl;
    }

    public void setLicenseImageUrl(String licenseImageUrl) {
        this.licenseImageUrl = licenseImageUrl;
    }

    public void setLstShopDetail(String lstShopDetail) {
        this.lstShopDetail = lstShopDetail;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setBusinessStar(int businessStar) {
        this.businessStar = businessStar;
    }

    public void setDayTurnover(double dayTurnover) {
        this.dayTurnover = dayTurnover;
    }

    public void setLastCheckDate(String lastCheckDate) {
        this.lastCheckDate = lastCheckDate;
    }

    public void setSelfDayTurnover(double selfDayTurnover) {
        this.selfDayTurnover = selfDayTurnover;
    }

    public void setLockRemark(String lockRemark) {
        this.lockRemark = lockRemark;
    }

    public void setShopBackgroundImage(String shopBackgroundImage) {
        this.shopBackgroundImage = shopBackgroundImage;
    }

    public void setFoodType(String foodType) {
        this.foodType = foodType;
    }

    public void setIsHavePrinter(boolean isHavePrinter) {
        this.isHavePrinter = isHavePrinter;
    }

    public void setPrinterNumber(String printerNumber) {
        this.printerNumber = printerNumber;
    }

    public void setPrinterKey(String printerKey) {
        this.printerKey = printerKey;
    }

    public void setIsPassChefCert(boolean isPassChefCert) {
        this.isPassChefCert = isPassChefCert;
    }

    public void setIsPassGSCert(boolean isPassGSCert) {
        this.isPassGSCert = isPassGSCert;
    }

    public void setTeaBeginTime(String teaBeginTime) {
        this.teaBeginTime = teaBeginTime;
    }

    public void setTeaEndTime(String teaEndTime) {
        this.teaEndTime = teaEndTime;
    }

    public void setTaste(String taste) {
        this.taste = taste;
    }

    public void setServiceArea(String serviceArea) {
        this.serviceArea = serviceArea;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setNormalRebateRate(double normalRebateRate) {
        this.normalRebateRate = normalRebateRate;
    }

    public void setCustomRebateRate(double customRebateRate) {
        this.customRebateRate = customRebateRate;
    }

    public void setBusinessAccountsModel(String businessAccountsModel) {
        this.businessAccountsModel = businessAccountsModel;
    }

    /**
     * Returns 0 when setId was never called, so an id of 0 cannot be told apart from an unset one.
     */
    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getName() {
        return name;
    }

    public String getShopImage() {
        return shopImage;
    }

    public String getPhone() {
        return phone;
    }

    public String getAbout() {
        return about;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public boolean isIsCash() {
        return isCash;
    }

    public boolean isIsLine() {
        return isLine;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLunchBeginTime() {
        return lunchBeginTime;
    }

    public String getLunchEndTime() {
        return lunchEndTime;
    }

    public String getDinnerBeginTime() {
        return dinnerBeginTime;
    }

    public String getDinnerEndTime() {
        return dinnerEndTime;
    }

    public boolean isBusinessStatus() {
        return businessStatus;
    }

    public String getCreateDate() {
        return createDate;
    }

    public boolean isIsPass() {
        return isPass;
    }

    public boolean isIsAgreement() {
        return isAgreement;
    }

    public String getCookingOil() {
        return cookingOil;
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

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public int getSendDistance() {
        return sendDistance;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getOpenId() {
        return openId;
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

    public String getPlaceRemark() {
        return placeRemark;
    }

    public String getPlaceImageUrl() {
        return placeImageUrl;
    }

    public String getHealthImageUrl() {
        return healthImageUrl;
    }

    public String getHealthRemark() {
        return healthRemark;
    }

    public String getIdCardImageUrl() {
        return idCardImageUrl;
    }

    public String getLicenseImageUrl() {
        return licenseImageUrl;
    }

    public String getLstShopDetail() {
        return lstShopDetail;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRemark() {
        return remark;
    }

    public int getBusinessStar() {
        return businessStar;
    }

    public double getDayTurnover() {
        return dayTurnover;
    }

    public String getLastCheckDate() {
        return lastCheckDate;
    }

    public double getSelfDayTurnover() {
        return selfDayTurnover;
    }

    public String getLockRemark() {
        return lockRemark;
    }

    public String getShopBackgroundImage() {
        return shopBackgroundImage;
    }

    public String getFoodType() {
        return foodType;
    }

    public boolean isIsHavePrinter() {
        return isHavePrinter;
    }

    public String getPrinterNumber() {
        return printerNumber;
    }

    /**
     * Returns the stored string exactly as given; the class neither masks nor transforms it.
     */
    public String getPrinterKey() {
        return printerKey;
    }

    public boolean isIsPassChefCert() {
        return isPassChefCert;
    }

    public boolean isIsPassGSCert() {
        return isPassGSCert;
    }

    public String getTeaBeginTime() {
        return teaBeginTime;
    }

    public String getTeaEndTime() {
        return teaEndTime;
    }

    public String getTaste() {
        return taste;
    }

    public String getServiceArea() {
        return serviceArea;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public double getNormalRebateRate() {
        return normalRebateRate;
    }

    public double getCustomRebateRate() {
        return customRebateRate;
    }

    /**
     * Returns null until setBusinessAccountsModel is called. Like every other field, its value is
     * never checked against the rest of the record.
     */
    public String getBusinessAccountsModel() {
        return businessAccountsModel;
    }
}
