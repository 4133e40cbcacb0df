/*
 * Holds the three picker settings and travels between screens as a Parcelable. writeToParcel and
 * the Parcel constructor must keep the same field order, because the parcel has no field names.
 */
package com.sysalor.drawshow.thirdparty.imageselector;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How the album picker works: how many pictures may be picked (1 picks one picture and crops it),
 * how many columns the grid has, and whether its first cell takes a photo.
 */
public class AlbumConfig implements Parcelable {
    /**
     * The defaults apply when a config is created without setters: one pick with crop, a 3-column
     * grid, and the camera cell shown.
     */
    private int pickLimit = 1;
    private int columnCount = 3;
    private boolean cameraEnabled = true;

    public AlbumConfig() {
    }

    /**
     * This reads in the order writeToParcel writes: pickLimit, columnCount, then the camera flag
     * as one byte.
     */
    protected AlbumConfig(Parcel in) {
        pickLimit = in.readInt();
        columnCount = in.readInt();
        // Any nonzero byte means true; writeToParcel only ever writes 1 or 0.
        cameraEnabled = in.readByte() != 0;
    }

    public int getPickLimit() {
        return pickLimit;
    }

    public void setPickLimit(int pickLimit) {
        this.pickLimit = pickLimit;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public boolean isCameraEnabled() {
        return cameraEnabled;
    }

    public void setCameraEnabled(boolean cameraEnabled) {
        this.cameraEnabled = cameraEnabled;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pickLimit);
        dest.writeInt(columnCount);
        dest.writeByte((byte) (cameraEnabled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this Creator by the field name CREATOR when it rebuilds the config from a
     * parcel.
     */
    public static final Creator<AlbumConfig> CREATOR = new Creator<AlbumConfig>() {
        @Override
        public AlbumConfig createFromParcel(Parcel in) {
            return new AlbumConfig(in);
        }

        @Override
        public AlbumConfig[] newArray(int size) {
            return new AlbumConfig[size];
        }
    };
}
