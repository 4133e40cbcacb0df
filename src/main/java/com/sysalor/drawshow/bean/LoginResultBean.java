/*
 * Holds the fields of a login result for callers to read and write. There is no logic beyond
 * getters and setters, and each field keeps its Java default (0 or null) until set.
 */
package com.sysalor.drawshow.bean;

public class LoginResultBean {
    private int custId;
    private String msg;
    private String signature;
    private String userName;
    /**
     * Kept as a String, not a boolean, so no true/false conversion happens in this class.
     */
    private String success;
    private String likeTutorialIds;
    private String userImage;

    /**
     * Stays null unless setVipInfo is called; unlike User.setVipBean, setting it changes no other
     * field.
     */
    private VipInfoBean vipInfo;

    public int getCustId() {
        return custId;
    }

    public String getLikeTutorialIds() {
        return likeTutorialIds;
    }

    public String getMsg() {
        return msg;
    }

    public String getSignature() {
        return signature;
    }

    public String getSuccess() {
        return success;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserName() {
        return userName;
    }

    public VipInfoBean getVipInfo() {
        return vipInfo;
    }

    public void setCustId(int custId) {
        this.custId = custId;
    }

    public void setLikeTutorialIds(String likeTutorialIds) {
        this.likeTutorialIds = likeTutorialIds;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVipInfo(VipInfoBean vipInfo) {
        this.vipInfo = vipInfo;
    }
}
