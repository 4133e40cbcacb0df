/*
 * Holds one rank record that can travel both as a Parcelable and through Java serialization.
 * writeToParcel and the Parcel constructor handle the three strings in the same order, orderId,
 * createTime, rank; adding or moving a field means changing both in step.
 */
package com.sysalor.drawshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One rank record of a user: its place (orderId), when it was reached and the level, e.g. "lv3".
 * Parcelable inside PutCustRankBean, Serializable inside UserBean.
 */
public class PutCustRankListBean implements Parcelable, Serializable {

    private String orderId;
    private String createTime;
    private String rank;

    /**
     * Leaves all three fields null; the public getters are the only way to read them.
     */
    public PutCustRankListBean() {
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getRank() {
        return rank;
    }

    @Override
    public int describeContents() {
        // 0 because the record holds only strings, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderId);
        dest.writeString(this.createTime);
        dest.writeString(this.rank);
    }

    protected PutCustRankListBean(Parcel in) {
        this.orderId = in.readString();
        this.createTime = in.readString();
        this.rank = in.readString();
    }

    /**
     * Parcelable requires this public static field named CREATOR to rebuild records, and arrays of
     * them, from a Parcel.
     */
    public static final Creator<PutCustRankListBean> CREATOR = new Creator<PutCustRankListBean>() {
        @Override
        public PutCustRankListBean createFromParcel(Parcel source) {
            return new PutCustRankListBean(source);
        }

        @Override
        public PutCustRankListBean[] newArray(int size) {
            return new PutCustRankListBean[size];
        }
    };
}
