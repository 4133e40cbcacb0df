/*
 * A serializable record for one tutorial lesson. Display data (text, step count, path, thumbnail
 * path, level and flags) sits in public fields, and server metadata such as counts, times and
 * author details sits in private fields behind getters and setters. Both six-argument constructors
 * pass through the seven-argument one, which reads an isNew of 1 as true. The copy constructor
 * carries only the display fields. Four setters store the literal string "null", in any letter
 * case, as an empty string, so those fields read as empty instead of showing that word.
 */
package com.sysalor.drawshow.bean;

import java.io.Serializable;

public class LessonInfo implements Serializable {
    public String text;
    public int totalStep;
    public String path;
    public String ThumbnailPath;
    public int level;
    /**
     * Starts false, and the four-argument constructor leaves it that way.
     */
    public boolean isNew = false;
    public boolean mIsDelete;
    private String name;
    private int id;
    public String subName;
    public int tutorialCnt;
    private int downloadCnt;
    private int favorCnt;
    /**
     * A string, unlike the int download and favor counts.
     */
    private String clickCnt;
    private String tutorialType;
    /**
     * These four start as "" rather than null, and their setters keep the literal "null" out of
     * them.
     */
    private String painterId = "";
    private String painterName = "";
    private String originalAuthor = "";
    private String originalUrl = "";
    /**
     * This is a string status and is separate from the int status in DownloadInfo.
     */
    private String status1;
    private String isSuccess;
    private String appType;
    private String type;
    private String updateTime;
    private String referWorksName;
    private String createTime;
    private String referRoleName;
    private String worksBrief;
    private String referWorksUrl;
    private String custId;
    private String bytes;
    private int sharedCount;
    private int totalCount;
    /**
     * Starts as "", not null.
     */
    private String fileName = "";
    /**
     * Every constructor resets this to false, and only setAdImpressioned sets it true.
     */
    private boolean adImpressioned;
    /**
     * Set only by the seven-argument constructor or by a direct field write; the copy constructor
     * does not carry it over.
     */
    public boolean hideDownload;
    /**
     * No constructor sets this, so it starts false.
     */
    public boolean isInDownloadList;
    /**
     * Copies only text, totalStep, path, thumbnail path, level and isNew. Ids, counts, names,
     * hideDownload and the other fields stay at their defaults, and adImpressioned is reset rather
     * than copied. A null info throws NullPointerException.
     */
    public LessonInfo(LessonInfo info){
        text = info.text;
        totalStep = info.totalStep;
        path = info.path;
        ThumbnailPath = info.ThumbnailPath;
        level = info.level;
        isNew = info.isNew;
        adImpressioned = false;
    }

    /**
     * Leaves level at 0 and both isNew and hideDownload false.
     */
    public LessonInfo(String text,int totalStep,String path,String ThumbnailPath){
        this.text = text ;
        this.totalStep = totalStep ;
        this.path = path ;
        this.ThumbnailPath = ThumbnailPath ;
        adImpressioned = false;


    }

    public LessonInfo(String text,int totalStep,String path,String ThumbnailPath,int level,int isNew,boolean hideDownload){
        this.text = text ;
        this.totalStep = totalStep ;
        this.path = path ;
        this.ThumbnailPath = ThumbnailPath ;
        this.level = level ;
        // Only exactly 1 means new; 0, 2 and -1 all give false.
        this.isNew = (isNew == 1) ? true : false;
        this.hideDownload = hideDownload ;
        adImpressioned = false;
    }

    public String getClickCnt() {
        return clickCnt;
    }

    public void setClickCnt(String clickCnt) {
        this.clickCnt = clickCnt;
    }


    public String getTutorialType() {
        return tutorialType;
    }

    public void setTutorialType(String tutorialType) {
        this.tutorialType = tutorialType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus1() {
        return status1;
    }

    public void setStatus1(String status) {
        this.status1 = status;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String issuccess) {
        this.isSuccess = issuccess;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getReferWorksName() {
        return referWorksName;
    }

    public void setReferWorksName(String referWorksName) {
        this.referWorksName = referWorksName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReferRoleName() {
        return referRoleName;
    }

    public void setReferRoleName(String referRoleName) {
        this.referRoleName = referRoleName;
    }

    public String getWorksBrief() {
        return worksBrief;
    }

    public void setWorksBrief(String worksBrief) {
        this.worksBrief = worksBrief;
    }

    public String getReferWorksUrl() {
        return referWorksUrl;
    }

    public void setReferWorksUrl(String referWorksUrl) {
        this.referWorksUrl = referWorksUrl;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getBytes() {
        return bytes;
    }

    public void setBytes(String bytes) {
        this.bytes = bytes;
    }

    public int getSharedCount() {
        return sharedCount;
    }

    public void setSharedCount(int sharedCount) {
        this.sharedCount = sharedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public LessonInfo(String text, int totalStep, String path, String ThumbnailPath, int level, int isNew) {
        // Passes hideDownload as false.
        this(text, totalStep, path, ThumbnailPath, level, isNew, false);
    }

    public LessonInfo(String text, int totalStep, String path, String ThumbnailPath, int level, boolean isNew) {
        // Turns true into 1 and false into 0, so the seven-argument check on isNew == 1 gives back
        // the same boolean.
        this(text, totalStep, path, ThumbnailPath, level, isNew ? 1 : 0, false);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getTotalStep() {
        return totalStep;
    }

    public void setTotalStep(int totalStep) {
        this.totalStep = totalStep;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getThumbnailPath() {
        return ThumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        ThumbnailPath = thumbnailPath;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public int getTutorialCnt() {
        return tutorialCnt;
    }

    public void setTutorialCnt(int tutorialCnt) {
        this.tutorialCnt = tutorialCnt;
    }

    public int getDownloadCnt() {
        return downloadCnt;
    }

    public void setDownloadCnt(int downloadCnt) {
        this.downloadCnt = downloadCnt;
    }

    public int getFavorCnt() {
        return favorCnt;
    }

    public void setFavorCnt(int favorCnt) {
        this.favorCnt = favorCnt;
    }

    public String getPainterId() {
        return painterId;
    }

    public void setPainterId(String painterId) {
        // equalsIgnoreCase makes "NULL" and "Null" become "" too. A real null argument fails that
        // comparison and is stored as null.
        if ("null".equalsIgnoreCase(painterId)) {
            this.painterId = "";
        } else {
            this.painterId = painterId;
        }
    }

    public String getOriginalAuthor() {
        return originalAuthor;
    }

    public void setOriginalAuthor(String originalAuthor) {
        // Same "null"-to-"" rule as setPainterId.
        if ("null".equalsIgnoreCase(originalAuthor)) {
            this.originalAuthor = "";
        } else {
            this.originalAuthor = originalAuthor;
        }
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        // Same "null"-to-"" rule as setPainterId.
        if ("null".equalsIgnoreCase(originalUrl)) {
            this.originalUrl = "";
        } else {
            this.originalUrl = originalUrl;
        }
    }

    public String getPainterName() {
        return painterName;
    }

    public void setPainterName(String painterName) {
        // Same "null"-to-"" rule as setPainterId.
        if ("null".equalsIgnoreCase(painterName)){
            this.painterName = "";
        } else {
            this.painterName = painterName;
        }
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean getAdImpressioned() {
        return adImpressioned;
    }

    public void setAdImpressioned(boolean impressioned) {
        adImpressioned = impressioned;
    }
}
