/*
 * Holds a download-list entry: its downloaded or downloading state and a name string resource id.
 */
package com.sysalor.drawshow.bean;

public class DownloadItem {

    public enum Type {
        DOWNLOADED,
        DOWNLOADING,
    }

    public Type mType;
    public int mNameId;


    public DownloadItem(Type mType, int mNameId) {
        this.mType = mType;
        this.mNameId = mNameId;
    }
}
