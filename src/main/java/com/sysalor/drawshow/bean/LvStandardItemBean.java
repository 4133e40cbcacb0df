/*
 * Carries one item's text, numbers and icon ids, and lets Android pass it between components as a
 * Parcelable. writeToParcel flattens every instance field in a fixed order, and the protected
 * Parcel constructor reads them back in that same order. CREATOR calls that constructor when the
 * system rebuilds the object. Otherwise the public no-argument constructor and the setters fill it
 * in.
 */
package com.sysalor.drawshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LvStandardItemBean implements Parcelable {

    private String standardName;
    private String standardDesc;
    private String lv;
    private String userName;

    /**
     * total and currentQuantity are floats, stay 0 until set, and travel through the parcel as
     * floats.
     */
    private float total;
    //当前数量
    private float currentQuantity;

    private int rankProgress;

    private int iconIds;
    public static final int MEDAL_OBTAINED = 0x1;//已获得
    public static final int MEDAL_NOT_ACQUIRED = 0x2;//未获得
    public static final int MEDAL_PROCESSING = 0x3;//进展中


    private int id;

    private int defaultIcon;

    public LvStandardItemBean() {
    }

    public int getDefaultIcon() {
        return defaultIcon;
    }

    public void setDefaultIcon(int defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public String getStandardName() {
        return standardName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }

    public String getStandardDesc() {
        return standardDesc;
    }

    public void setStandardDesc(String standardDesc) {
        this.standardDesc = standardDesc;
    }

    public int getRankProgress() {
        return rankProgress;
    }

    public void setRankProgress(int rankProgress) {
        this.rankProgress = rankProgress;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public float getCurrentQuantity() {
        return currentQuantity;
    }

    public void setCurrentQuantity(float currentQuantity) {
        this.currentQuantity = currentQuantity;
    }

    public int getIconIds() {
        return iconIds;
    }

    public void setIconIds(int iconIds) {
        this.iconIds = iconIds;
    }

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, which is the only flag this value
        // reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: id, iconIds, total, currentQuantity, standardName,
        // standardDesc, rankProgress, defaultIcon, lv, userName. Adding, removing or moving a
        // field here needs the same change in the Parcel constructor, or every later read picks up
        // the wrong value.
        dest.writeInt(this.id);
        dest.writeInt(this.iconIds);
        dest.writeFloat(this.total);
        dest.writeFloat(this.currentQuantity);
        dest.writeString(this.standardName);
        dest.writeString(this.standardDesc);
        dest.writeInt(this.rankProgress);
        dest.writeInt(this.defaultIcon);

        dest.writeString(this.lv);
        dest.writeString(this.userName);
    }

    protected LvStandardItemBean(Parcel in) {
        // Mirrors writeToParcel step by step. A Parcel keeps no field names, so reading an int
        // where a float or string was written gives a wrong value and shifts every read after it.
        this.id = in.readInt();
        this.iconIds = in.readInt();
        this.total = in.readFloat();
        this.currentQuantity = in.readFloat();
        this.standardName = in.readString();
        this.standardDesc = in.readString();
        this.rankProgress = in.readInt();
        this.defaultIcon = in.readInt();
        this.lv = in.readString();
        this.userName = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild the object; newArray only allocates an
     * array of the given size filled with nulls.
     */
    public static final Creator<LvStandardItemBean> CREATOR = new Creator<LvStandardItemBean>() {
        @Override
        public LvStandardItemBean createFromParcel(Parcel source) {
            return new LvStandardItemBean(source);
        }

        @Override
        public LvStandardItemBean[] newArray(int size) {
            return new LvStandardItemBean[size];
        }
    };
}
