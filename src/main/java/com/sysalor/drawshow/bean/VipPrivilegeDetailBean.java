/*
 * Carries one VIP privilege row, with icon and line resource ids plus name and message text, as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same order, int, String,
 * String, int, because values are read back by position.
 */
package com.sysalor.drawshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VipPrivilegeDetailBean implements Parcelable {
    /**
     * Both resource ids are plain ints and stay 0 when no setter is called.
     */
    private int iconResId;
    private String privilegeName;
    private String privilegeMessage;
    private int lineResId;

    public VipPrivilegeDetailBean() {
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getPrivilegeName() {
        return privilegeName;
    }

    public void setPrivilegeName(String privilegeName) {
        this.privilegeName = privilegeName;
    }

    public String getPrivilegeMessage() {
        return privilegeMessage;
    }

    public void setPrivilegeMessage(String privilegeMessage) {
        this.privilegeMessage = privilegeMessage;
    }

    public int getLineResId() {
        return lineResId;
    }

    public void setLineResId(int lineResId) {
        this.lineResId = lineResId;
    }

    /**
     * Mirrors writeToParcel; a field added or moved on one side must be changed on the other as
     * well.
     */
    protected VipPrivilegeDetailBean(Parcel in) {
        iconResId = in.readInt();
        privilegeName = in.readString();
        privilegeMessage = in.readString();
        lineResId = in.readInt();
    }

    /**
     * The framework needs this to rebuild the object from a Parcel.
     */
    public static final Creator<VipPrivilegeDetailBean> CREATOR = new Creator<VipPrivilegeDetailBean>() {
        @Override
        public VipPrivilegeDetailBean createFromParcel(Parcel in) {
            return new VipPrivilegeDetailBean(in);
        }

        @Override
        public VipPrivilegeDetailBean[] newArray(int size) {
            return new VipPrivilegeDetailBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(iconResId);
        dest.writeString(privilegeName);
        dest.writeString(privilegeMessage);
        dest.writeInt(lineResId);
    }
}
