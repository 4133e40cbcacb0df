/*
 * Carries one gallery entry's display data as public fields with no logic: its bitmap, file and
 * thumbnail paths or URL, times, flags and grouping values.
 */
package com.sysalor.drawshow.bean;

import android.graphics.Bitmap;

public class GalleryBean {

    public Bitmap image;
    public String fileName;
    public String createTime;
    public String thumbnailPath;
    /**
     * Empty by default instead of null.
     */
    public String signature = "";
    /**
     * 本地绘画的路径
     */
    public String workingFolder;

    public String thumbnailUrl;

    public String drawingsId;

    public long lastModified;

    /**
     * New entries count as local unless a caller clears this flag.
     */
    public boolean isLocal = true;

    public boolean isTutorial;

    public boolean mIsDelete = false;

    public int span;

    public String fileSize;

    public String group;

    public GalleryBean() {

    }

    /**
     * Sets only the folder and thumbnail path; every other field keeps its default.
     */
    public GalleryBean(String workingFolder, String thumbnailPath) {
        this.workingFolder = workingFolder;
        this.thumbnailPath = thumbnailPath;

    }
}
