/*
 * Wraps an ArrayList of EmoticonBean in a Parcelable type. The list passed to the constructor or
 * to setList is kept by reference, and getList returns that same list.
 */
package com.sysalor.drawshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EmoticonListBean implements Parcelable {


    private ArrayList<EmoticonBean> list;

    public EmoticonListBean(ArrayList<EmoticonBean> list) {
        this.list = list;
    }

    protected EmoticonListBean(Parcel in) {
    }

    /**
     * Static CREATOR that Android uses to build instances and typed arrays from a Parcel.
     */
    public static final Creator<EmoticonListBean> CREATOR = new Creator<EmoticonListBean>() {
        @Override
        public EmoticonListBean createFromParcel(Parcel in) {
            return new EmoticonListBean(in);
        }

        @Override
        public EmoticonListBean[] newArray(int size) {
            return new EmoticonListBean[size];
        }
    };

    public ArrayList<EmoticonBean> getList() {
        return list;
    }

    public void setList(ArrayList<EmoticonBean> list) {
        this.list = list;
    }

    /**
     * No file descriptors are involved, hence 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
