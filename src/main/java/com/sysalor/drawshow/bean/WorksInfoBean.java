/*
 * Holds one work with every value as text, counts included, for the older user-center pages. About
 * half the fields have a setter but no getter, so they are filled and serialized but never read
 * back through this class. Code that needs numbers must parse the count strings itself.
 */
package com.sysalor.drawshow.bean;

import java.io.Serializable;

/**
 * A work as the old user-center pages parse it by hand from the server JSON, every value kept as
 * the text received (counts included).
 */
public class WorksInfoBean implements Serializable {

    /**
     * appType, bytes, clickCnt, createTime, isSuccess, referRoleName, status, tutorialType, type,
     * updateTime and worksBrief are write-only here.
     */
    private String appType;
    private String bytes;
    private String clickCnt;
    private String createTime;
    private String custId;
    private String downloadCnt;
    private String fileName;
    private String id;
    private String isSuccess;
    /**
     * Counts such as likeCnt, shareCnt and downloadCnt are text; "12" must go through
     * Integer.parseInt before any arithmetic, and a null value makes that call throw.
     */
    private String likeCnt;
    private String name;
    private String referRoleName;
    private String referWorksName;
    private String referWorksUrl;
    private String shareCnt;
    /**
     * Has no default here, unlike WorkBean.ListBean.status, which starts at "1".
     */
    private String status;
    private String tutorialType;
    /**
     * A separate field from appType and tutorialType, each with its own setter.
     */
    private String type;
    private String updateTime;
    private String worksBrief;

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setBytes(String bytes) {
        this.bytes = bytes;
    }

    public void setClickCnt(String clickCnt) {
        this.clickCnt = clickCnt;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getDownloadCnt() {
        return downloadCnt;
    }

    public void setDownloadCnt(String downloadCnt) {
        this.downloadCnt = downloadCnt;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getLikeCnt() {
        return likeCnt;
    }

    public void setLikeCnt(String likeCnt) {
        this.likeCnt = likeCnt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReferRoleName(String referRoleName) {
        this.referRoleName = referRoleName;
    }

    public String getReferWorksName() {
        return referWorksName;
    }

    public void setReferWorksName(String referWorksName) {
        this.referWorksName = referWorksName;
    }

    public String getReferWorksUrl() {
        return referWorksUrl;
    }

    public void setReferWorksUrl(String referWorksUrl) {
        this.referWorksUrl = referWorksUrl;
    }

    public String getShareCnt() {
        return shareCnt;
    }

    public void setShareCnt(String shareCnt) {
        this.shareCnt = shareCnt;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTutorialType(String tutorialType) {
        this.tutorialType = tutorialType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setWorksBrief(String worksBrief) {
        this.worksBrief = worksBrief;
    }
}
