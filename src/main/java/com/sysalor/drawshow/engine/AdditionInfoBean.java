/*
 * Plain holder with one field per key that AdditionInfo reads or writes in its JSON, plus
 * orientation, which AdditionInfo never touches. Every field has a getter and setter except
 * mEditToolSelectType. Its defaults differ from AdditionInfo's getters: ids start at 0 instead of
 * -1, and materialType starts at 4 instead of 0.
 */
package com.sysalor.drawshow.engine;

public class AdditionInfoBean {

    /**
     * Holds the name of an ActionSelectType constant and defaults to NEW; this class gives it no
     * accessor.
     */
    private String mEditToolSelectType = "NEW";
    private boolean isFromLessons;
    private int tutorialId;
    private int uploadId;
    private int mBgSid;
    private int mPartIndex;
    private String tutorialPath;
    /**
     * Stays "vertical" unless setOrientation is called.
     */
    private String orientation = "vertical";
    private String copyBackgroundId;
    /**
     * Starts at 4, while AdditionInfo.getMaterialType returns 0 for a missing key.
     */
    private int materialType = 4;
    private String copyMaterialId;
    private boolean canRecord;
    private String referWorksName;

    public String getCopyBackgroundId() {
        return copyBackgroundId;
    }

    public String getCopyMaterialId() {
        return copyMaterialId;
    }

    /**
     * The accessor keeps the field's m prefix, so the bean property name lines up with the mBgSid
     * key used in the JSON.
     */
    public int getMBgSid() {
        return mBgSid;
    }

    /**
     * Same naming as getMBgSid, lining up with the mPartIndex key.
     */
    public int getMPartIndex() {
        return mPartIndex;
    }

    public int getMaterialType() {
        return materialType;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getReferWorksName() {
        return referWorksName;
    }

    public int getTutorialId() {
        return tutorialId;
    }

    public String getTutorialPath() {
        return tutorialPath;
    }

    public int getUploadId() {
        return uploadId;
    }

    public boolean isCanRecord() {
        return canRecord;
    }

    public boolean isIsFromLessons() {
        return isFromLessons;
    }

    public void setCanRecord(boolean canRecord) {
        this.canRecord = canRecord;
    }

    public void setCopyBackgroundId(String copyBackgroundId) {
        this.copyBackgroundId = copyBackgroundId;
    }

    public void setCopyMaterialId(String copyMaterialId) {
        this.copyMaterialId = copyMaterialId;
    }

    public void setIsFromLessons(boolean isFromLessons) {
        this.isFromLessons = isFromLessons;
    }

    public void setMBgSid(int mBgSid) {
        this.mBgSid = mBgSid;
    }

    public void setMPartIndex(int mPartIndex) {
        this.mPartIndex = mPartIndex;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setReferWorksName(String referWorksName) {
        this.referWorksName = referWorksName;
    }

    public void setTutorialId(int tutorialId) {
        this.tutorialId = tutorialId;
    }

    public void setTutorialPath(String tutorialPath) {
        this.tutorialPath = tutorialPath;
    }

    public void setUploadId(int uploadId) {
        this.uploadId = uploadId;
    }
}
