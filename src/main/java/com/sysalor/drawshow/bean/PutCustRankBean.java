/*
 * Holds a rank response with custTotal, msg, success and a nested PutCustRankListBean, and is
 * Parcelable so Android can pass it between components. writeToParcel writes the three strings and
 * then the nested object. The protected Parcel constructor reads them back in that same order, and
 * CREATOR calls that constructor when the object is rebuilt.
 */
package com.sysalor.drawshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PutCustRankBean implements Parcelable {
    private String custTotal;
    private String msg;
    private PutCustRankListBean custRank;
    private String success;

    public PutCustRankBean() {
    }

    public String getCustTotal() {
        return custTotal;
    }

    public String getMsg() {
        return msg;
    }

    public PutCustRankListBean getCustRank() {
        return custRank;
    }

    public String getSuccess() {
        return success;
    }

    public void setCustTotal(String custTotal) {
        this.custTotal = custTotal;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCustRank(PutCustRankListBean custRank) {
        this.custRank = custRank;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is msg, success, custTotal, then custRank, which differs from the
        // declaration order; the Parcel constructor must match it exactly.
        dest.writeString(this.msg);
        dest.writeString(this.success);
        dest.writeString(this.custTotal);
        // writeParcelable stores the object's class name before its content and writes a null
        // marker when custRank is null, so a null custRank comes back as null.
        dest.writeParcelable(this.custRank, flags);
    }

    protected PutCustRankBean(Parcel in) {
        this.msg = in.readString();
        this.success = in.readString();
        this.custTotal = in.readString();
        // Passing this class loader lets the class name stored by writeParcelable be resolved when
        // the nested object is rebuilt.
        this.custRank = in.readParcelable(PutCustRankListBean.class.getClassLoader());
    }

    public static final Creator<PutCustRankBean> CREATOR = new Creator<PutCustRankBean>() {
        @Override
        public PutCustRankBean createFromParcel(Parcel source) {
            return new PutCustRankBean(source);
        }

        @Override
        public PutCustRankBean[] newArray(int size) {
            return new PutCustRankBean[size];
        }
    };
}
