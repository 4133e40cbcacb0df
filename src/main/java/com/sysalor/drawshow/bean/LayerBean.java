/*
 * Describes one drawing layer (transparency, hidden and selected flags, modify and delete
 * permissions, visibility, an id and an optional preview bitmap) and can be passed between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two must change
 * together. Booleans travel as single bytes, 1 for true and 0 for false.
 */
package com.sysalor.drawshow.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class LayerBean implements Parcelable {

    /**
     * 透明度
     */
    private int transparency;

    /**
     * 隐藏
     */
    private boolean isHide;

    /**
     * 选中
     */
    private boolean isSelected;

    /**
     * 预览图
     */
    private Bitmap preview;

    /**
     * 允许修改
     */
    private boolean allowModify;

    /**
     * 允许删除
     */
    private boolean allowDelete;

    /**
     * 可视
     */
    private boolean visiable;

    /**
     * The no-arg constructor leaves id and transparency at 0, every boolean false and preview
     * null.
     */
    private int id;

    public LayerBean() {

    }

    /**
     * Mirrors writeToParcel field by field: an int, two flag bytes, the bitmap, three flag bytes,
     * then id. Any non-zero byte reads back as true.
     */
    protected LayerBean(Parcel in) {
        transparency = in.readInt();
        isHide = in.readByte() != 0;
        isSelected = in.readByte() != 0;
        // Bitmap's class loader is passed so the framework can create the Bitmap stored by
        // writeParcelable.
        preview = in.readParcelable(Bitmap.class.getClassLoader());
        allowModify = in.readByte() != 0;
        allowDelete = in.readByte() != 0;
        visiable = in.readByte() != 0;
        id = in.readInt();
    }

    public static final Creator<LayerBean> CREATOR = new Creator<LayerBean>() {
        @Override
        public LayerBean createFromParcel(Parcel in) {
            return new LayerBean(in);
        }

        @Override
        public LayerBean[] newArray(int size) {
            return new LayerBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public Bitmap getPreview() {
        return preview;
    }

    public int getTransparency() {
        return transparency;
    }

    public boolean isAllowDelete() {
        return allowDelete;
    }

    public boolean isAllowModify() {
        return allowModify;
    }

    /**
     * isHide and visiable are stored separately, and no code here keeps one the opposite of the
     * other.
     */
    public boolean isHide() {
        return isHide;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isVisiable() {
        return visiable;
    }

    public void setAllowDelete(boolean allowDelete) {
        this.allowDelete = allowDelete;
    }

    public void setAllowModify(boolean allowModify) {
        this.allowModify = allowModify;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPreview(Bitmap preview) {
        this.preview = preview;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTransparency(int transparency) {
        this.transparency = transparency;
    }

    public void setVisiable(boolean visiable) {
        this.visiable = visiable;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(transparency);
        dest.writeByte((byte) (isHide ? 1 : 0));
        dest.writeByte((byte) (isSelected ? 1 : 0));
        // writeParcelable records the bitmap's class before its data, and a null preview reads
        // back as null.
        dest.writeParcelable(preview, flags);
        dest.writeByte((byte) (allowModify ? 1 : 0));
        dest.writeByte((byte) (allowDelete ? 1 : 0));
        dest.writeByte((byte) (visiable ? 1 : 0));
        dest.writeInt(id);
    }
}
