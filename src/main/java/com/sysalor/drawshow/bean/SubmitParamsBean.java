/*
 * Bundles the settings for a submit step so they can pass between Android components as a
 * Parcelable. Callers fill it through setters after the no-argument constructor; writeToParcel
 * flattens the ten fields and CREATOR rebuilds them through the Parcel constructor. The read order
 * there must match the write order field for field, because a Parcel carries values by position,
 * not by name.
 */
package com.sysalor.drawshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SubmitParamsBean implements Parcelable {

    private boolean isUploadTutorial;
    private String workingFolder;

    /**
     * The copy ids mix types: copyTutorialId and copyUploadId are ints, while copyMaterialId and
     * copyBackgroundId are Strings, and each one is written and read with the matching Parcel
     * call.
     */
    private int copyTutorialId;
    private int copyUploadId;
    private String copyMaterialId;
    private String referWorksName;
    private String copyBackgroundId;
    private String imagePath;
    private String fileName;
    private int materialType;

    public SubmitParamsBean() {
    }

    /**
     * Reads in the same sequence that writeToParcel writes; swapping two reads would put one
     * field's value into another or misread the rest of the data.
     */
    protected SubmitParamsBean(Parcel in) {
        // Any non-zero byte reads as true, matching the 1 or 0 written for the flag.
        isUploadTutorial = in.readByte() != 0;
        workingFolder = in.readString();
        copyTutorialId = in.readInt();
        copyUploadId = in.readInt();
        copyMaterialId = in.readString();
        referWorksName = in.readString();
        copyBackgroundId = in.readString();
        imagePath = in.readString();
        fileName = in.readString();
        materialType = in.readInt();
    }

    /**
     * The framework looks this public static field up by the name CREATOR when unparcelling;
     * without it the object cannot be read back.
     */
    public static final Creator<SubmitParamsBean> CREATOR = new Creator<SubmitParamsBean>() {
        @Override
        public SubmitParamsBean createFromParcel(Parcel in) {
            return new SubmitParamsBean(in);
        }

        @Override
        public SubmitParamsBean[] newArray(int size) {
            return new SubmitParamsBean[size];
        }
    };

    public String getCopyBackgroundId() {
        return copyBackgroundId;
    }

    public String getCopyMaterialId() {
        return copyMaterialId;
    }

    public int getCopyTutorialId() {
        return copyTutorialId;
    }

    public int getCopyUploadId() {
        return copyUploadId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getMaterialType() {
        return materialType;
    }

    public String getReferWorksName() {
        return referWorksName;
    }

    public String getWorkingFolder() {
        return workingFolder;
    }

    /**
     * The getter keeps the field's "is" prefix, while the setter further down drops it.
     */
    public boolean isUploadTutorial() {
        return isUploadTutorial;
    }

    public void setCopyBackgroundId(String copyBackgroundId) {
        this.copyBackgroundId = copyBackgroundId;
    }

    public void setCopyMaterialId(String copyMaterialId) {
        this.copyMaterialId = copyMaterialId;
    }

    public void setCopyTutorialId(int copyTutorialId) {
        this.copyTutorialId = copyTutorialId;
    }

    public void setCopyUploadId(int copyUploadId) {
        this.copyUploadId = copyUploadId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public void setReferWorksName(String referWorksName) {
        this.referWorksName = referWorksName;
    }

    public void setUploadTutorial(boolean uploadTutorial) {
        isUploadTutorial = uploadTutorial;
    }

    public void setWorkingFolder(String workingFolder) {
        this.workingFolder = workingFolder;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the flattened fields.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes out as one byte, 1 or 0.
        dest.writeByte((byte) (isUploadTutorial ? 1 : 0));
        dest.writeString(workingFolder);
        dest.writeInt(copyTutorialId);
        dest.writeInt(copyUploadId);
        dest.writeString(copyMaterialId);
        dest.writeString(referWorksName);
        dest.writeString(copyBackgroundId);
        dest.writeString(imagePath);
        dest.writeString(fileName);
        // materialType comes last on both sides; a new field must go at the same position in both
        // methods.
        dest.writeInt(materialType);
    }
}
