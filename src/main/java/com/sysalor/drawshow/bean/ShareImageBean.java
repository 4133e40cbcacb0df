/*
 * Carries everything a share page needs in one object. A screen fills it through the setters and
 * passes it to the next activity as a Parcelable, which the CREATOR rebuilds from the Parcel.
 * isAuthor is the one derived value, and it decides whether the author line is drawn.
 */
package com.sysalor.drawshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.sysalor.drawshow.base.AppConstant;

/**
 * What a share page shows and reports: the picture, its author line and the id and type to count
 * the share under. shareType 1000 is a tutorial (shown with the app icon), 1001 a user's work
 * (shown with the author's avatar). Carried between activities as a Parcelable; the field order in
 * writeToParcel and in the Parcel constructor must stay identical.
 */
public class ShareImageBean implements Parcelable {

    private String fileId;
    private String fileType;
    private String headUrl;
    /**
     * height and width are doubles and cross the Parcel as doubles, so no precision is lost
     * between screens.
     */
    private double height;
    private String imageName;
    private String imagePath;
    private boolean isNewUser;
    private boolean isVip;
    /**
     * 0 until set, which matches neither share type, so isAuthor gives false for a bean whose type
     * was never set.
     */
    private int shareType;
    private SubmitParamsBean submitParamsBean;
    private String thumbnail;
    private String time;
    private String userName;
    private double width;

    /**
     * Leaves every field at its default for a caller to fill through the setters.
     */
    public ShareImageBean() {
    }

    protected ShareImageBean(Parcel in) {
        fileId = in.readString();
        fileType = in.readString();
        headUrl = in.readString();
        height = in.readDouble();
        imageName = in.readString();
        imagePath = in.readString();
        isNewUser = in.readByte() != 0;
        isVip = in.readByte() != 0;
        shareType = in.readInt();
        submitParamsBean = in.readParcelable(SubmitParamsBean.class.getClassLoader());
        thumbnail = in.readString();
        time = in.readString();
        userName = in.readString();
        width = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileId);
        dest.writeString(fileType);
        dest.writeString(headUrl);
        dest.writeDouble(height);
        dest.writeString(imageName);
        dest.writeString(imagePath);
        dest.writeByte((byte) (isNewUser ? 1 : 0));
        dest.writeByte((byte) (isVip ? 1 : 0));
        dest.writeInt(shareType);
        // The same flags are passed on to the nested Parcelable.
        dest.writeParcelable(submitParamsBean, flags);
        dest.writeString(thumbnail);
        dest.writeString(time);
        dest.writeString(userName);
        dest.writeDouble(width);
    }

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    /**
     * Parcelable requires this public static field named CREATOR for the Parcel constructor to be
     * reached.
     */
    public static final Creator<ShareImageBean> CREATOR = new Creator<ShareImageBean>() {
        @Override
        public ShareImageBean createFromParcel(Parcel in) {
            return new ShareImageBean(in);
        }

        @Override
        public ShareImageBean[] newArray(int size) {
            return new ShareImageBean[size];
        }
    };

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public void setNewUser(boolean newUser) {
        this.isNewUser = newUser;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        this.isVip = vip;
    }

    /**
     * A user's work (1001) has an author line on the picture; a tutorial (1000) has none.
     */
    public boolean isAuthor() {
        // Only an exact match with AppConstant.SHARE_SUBMIT gives true; 1000, 0 or any other value
        // gives false.
        return shareType == AppConstant.SHARE_SUBMIT;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public SubmitParamsBean getSubmitParamsBean() {
        return submitParamsBean;
    }

    public void setSubmitParamsBean(SubmitParamsBean submitParamsBean) {
        this.submitParamsBean = submitParamsBean;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }
}
