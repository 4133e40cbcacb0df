/*
 * Holds one user's profile, device, login and social-count values as a mutable Serializable
 * object, and each field is read and written through a plain getter and setter with no checks.
 * Follow, like and upload counts are floats, the two concern values and points are ints, and most
 * other values, including times and flag-like values such as isVip, stay raw strings. isVip() is
 * the one accessor that interprets a value instead of returning it as stored. Before any setter
 * runs, id is "0" and pendant is an empty string, while every other reference field is null and
 * every numeric field is zero.
 */
package com.sysalor.drawshow.bean;

import java.io.Serializable;

public class CustInfoBean implements Serializable {

    /**
     * Fixed version number for Java serialization; changing it makes previously serialized
     * instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -9876543210121L;
    private String androidId;
    private String androidVer;
    private String androididMacImei;
    private String bytes;
    /**
     * concernMe and myConcern are plain ints, separate from the boolean isFollow, and nothing in
     * this class keeps them in step.
     */
    private int concernMe;
    private String countryCode;
    private String createTime;
    private String deviceName;
    private String email;
    private String firstLogin;
    /**
     * The count fields are floats, so a whole count such as 12 reads back as 12.0f.
     */
    private float followCnt;
    private String followRank;
    /**
     * Starts as "0" rather than null, so getId returns a non-null string until setId stores
     * another value.
     */
    private String id = "0";
    private String image;
    /**
     * Declared as Object, so any value type can be stored, and callers of getImei must check or
     * cast the type themselves.
     */
    private Object imei;
    private String isAudit;
    private String isVip;
    private String languageCode;
    private String lastLoginTime;
    private String lcd;
    private float likeCnt;
    private String likeRank;
    private String loginCount;
    private String mac;
    private int myConcern;
    private String netType;
    private String password;
    /**
     * Starts as an empty string, so getPendant returns non-null until setPendant stores something
     * else.
     */
    private String pendant = "";
    private int pointCnt;
    private String sdkVer;
    /**
     * signature and signture are separate fields with separate accessors, and setting one leaves
     * the other unchanged.
     */
    private String signature;
    private String signture;
    private String simId;
    private String thirdPartyNo;
    private String thirdPartyType;
    /**
     * Declared as Object like imei, so getTocken hands back whatever type was stored and callers
     * must cast it.
     */
    private Object tocken;
    private String updateTime;
    private float uploadCnt;
    private String uploadRank;
    private String userName;
    private String userNo;
    private String userType;
    /**
     * Starts false; it is read through isFollow() and written through setFollow().
     */
    private boolean isFollow;


    public String getAndroidId() {
        return androidId;
    }

    public String getAndroidVer() {
        return androidVer;
    }

    public String getAndroididMacImei() {
        return androididMacImei;
    }

    public String getBytes() {
        return bytes;
    }

    public int getConcernMe() {
        return concernMe;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstLogin() {
        return firstLogin;
    }

    public float getFollowCnt() {
        return followCnt;
    }

    public String getFollowRank() {
        return followRank;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public Object getImei() {
        return imei;
    }

    public String getIsAudit() {
        return isAudit;
    }

    /**
     * Returns the raw string as stored, unlike isVip(), which turns it into a boolean.
     */
    public String getIsVip() {
        return isVip;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public String getLcd() {
        return lcd;
    }

    public float getLikeCnt() {
        return likeCnt;
    }

    public String getLikeRank() {
        return likeRank;
    }

    public String getLoginCount() {
        return loginCount;
    }

    public String getMac() {
        return mac;
    }

    public int getMyConcern() {
        return myConcern;
    }

    public String getNetType() {
        return netType;
    }

    public String getPassword() {
        return password;
    }

    public String getPendant() {
        return pendant;
    }

    public int getPointCnt() {
        return pointCnt;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public String getSignature() {
        return signature;
    }

    public String getSignture() {
        return signture;
    }

    public String getSimId() {
        return simId;
    }

    public String getThirdPartyNo() {
        return thirdPartyNo;
    }

    public String getThirdPartyType() {
        return thirdPartyType;
    }

    public Object getTocken() {
        return tocken;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public float getUploadCnt() {
        return uploadCnt;
    }

    public String getUploadRank() {
        return uploadRank;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getUserType() {
        return userType;
    }

    public boolean isFollow() {
        return isFollow;
    }

    /**
     * Only the exact string "1" gives true, so "0", "true", " 1" and null all give false. Calling
     * equals on the literal keeps a null field from throwing.
     */
    public boolean isVip() {
        return "1".equals(isVip);
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAndroidVer(String androidVer) {
        this.androidVer = androidVer;
    }

    public void setAndroididMacImei(String androididMacImei) {
        this.androididMacImei = androididMacImei;
    }

    public void setBytes(String bytes) {
        this.bytes = bytes;
    }

    public void setConcernMe(int concernMe) {
        this.concernMe = concernMe;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstLogin(String firstLogin) {
        this.firstLogin = firstLogin;
    }

    /**
     * Named without the is prefix, but it writes the same isFollow field that isFollow() reads.
     */
    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public void setFollowCnt(float followCnt) {
        this.followCnt = followCnt;
    }

    public void setFollowRank(String followRank) {
        this.followRank = followRank;
    }

    /**
     * Replaces the "0" default, and passing null makes getId return null from then on.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImei(Object imei) {
        this.imei = imei;
    }

    public void setIsAudit(String isAudit) {
        this.isAudit = isAudit;
    }

    /**
     * Stored unchecked; isVip() later treats only "1" as true.
     */
    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLcd(String lcd) {
        this.lcd = lcd;
    }

    public void setLikeCnt(float likeCnt) {
        this.likeCnt = likeCnt;
    }

    public void setLikeRank(String likeRank) {
        this.likeRank = likeRank;
    }

    public void setLoginCount(String loginCount) {
        this.loginCount = loginCount;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMyConcern(int myConcern) {
        this.myConcern = myConcern;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPendant(String pendant) {
        this.pendant = pendant;
    }

    public void setPointCnt(int pointCnt) {
        this.pointCnt = pointCnt;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSignture(String signture) {
        this.signture = signture;
    }

    public void setSimId(String simId) {
        this.simId = simId;
    }

    public void setThirdPartyNo(String thirdPartyNo) {
        this.thirdPartyNo = thirdPartyNo;
    }

    public void setThirdPartyType(String thirdPartyType) {
        this.thirdPartyType = thirdPartyType;
    }

    public void setTocken(Object tocken) {
        this.tocken = tocken;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUploadCnt(float uploadCnt) {
        this.uploadCnt = uploadCnt;
    }

    public void setUploadRank(String uploadRank) {
        this.uploadRank = uploadRank;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
